/*
 * Maps a signed server rating to a vote by sign alone: any negative value is a dislike and any
 * positive value a like.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models

enum class CommentRating(val value: Int) {
    LIKE(1), DISLIKE(-1), NONE(0);

    companion object {
        fun from(rating: Int) = when {
            rating < 0 -> DISLIKE
            rating > 0 -> LIKE
            else -> NONE
        }
    }
}
