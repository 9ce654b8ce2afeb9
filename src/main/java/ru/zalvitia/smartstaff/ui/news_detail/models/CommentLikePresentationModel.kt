/*
 * Holds a comment's like and dislike counts together with the current user's vote, built from the
 * network model and updated locally without waiting for the server. copyAndSetRate returns a new
 * instance instead of mutating this one, with both counts shifted to match the change of vote.
 */
package ru.zalvitia.smartstaff.ui.news_detail.models

import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel

data class CommentLikePresentationModel(
    var likes: Int = 0,
    var dislikes: Int = 0,
    var rating: CommentRating = CommentRating.NONE,
) {
    companion object {
        /**
         * Returns null when the network model is null; the user's signed rating is turned into a
         * CommentRating by its sign alone.
         */
        fun from(networkModel: CommentLikeNetworkModel?) =
            networkModel?.let {
                CommentLikePresentationModel(
                    rating = CommentRating.from(it.userRating),
                    dislikes = it.dislikes,
                    likes = it.likes,
                )
            }

        /**
         * A non-null argument always makes from return non-null, so the assertion only narrows the
         * type.
         */
        fun fromNotNull(networkModel: CommentLikeNetworkModel) =
            CommentLikePresentationModel.from(networkModel)!!
    }

    /**
     * Choosing the current vote again clears it, and choosing the other vote swaps it. Example:
     * likes 3, dislikes 1, rating LIKE and newRating DISLIKE give likes 2, dislikes 2, rating
     * DISLIKE; calling it again with DISLIKE gives likes 2, dislikes 1, rating NONE.
     */
    fun copyAndSetRate(newRating: CommentRating) = CommentLikePresentationModel(
        likes = likes.let { like ->
            when {
                rating == CommentRating.NONE && newRating == CommentRating.DISLIKE -> like
                rating == CommentRating.NONE && newRating == CommentRating.LIKE -> like.inc()
                rating == CommentRating.LIKE && newRating == CommentRating.DISLIKE -> like.dec()
                rating == CommentRating.DISLIKE && newRating == CommentRating.LIKE -> like.inc()
                // повторный дизлайк
                rating == CommentRating.DISLIKE && newRating == CommentRating.DISLIKE -> like
                // повторный лайк
                rating == CommentRating.LIKE && newRating == CommentRating.LIKE -> like.dec()
                else -> like
            }
        },
        dislikes = dislikes.let { dislike ->
            when {
                rating == CommentRating.NONE && newRating == CommentRating.DISLIKE -> dislike.inc()
                rating == CommentRating.NONE && newRating == CommentRating.LIKE -> dislike
                rating == CommentRating.LIKE && newRating == CommentRating.DISLIKE -> dislike.inc()
                rating == CommentRating.DISLIKE && newRating == CommentRating.LIKE -> dislike.dec()
                // повторный дизлайк
                rating == CommentRating.DISLIKE && newRating == CommentRating.DISLIKE -> dislike.dec()
                // повторный лайк
                rating == CommentRating.LIKE && newRating == CommentRating.LIKE -> dislike
                else -> dislike
            }
        },
        rating = if (rating == newRating) CommentRating.NONE else newRating,
    )
}
