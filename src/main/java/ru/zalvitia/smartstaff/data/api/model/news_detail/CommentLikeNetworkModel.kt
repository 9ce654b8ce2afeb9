/*
 * Decodes a comment's rating totals; the JSON key "user" fills userRating, and any absent count
 * defaults to zero.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentLikeNetworkModel(
    @SerialName("user")
    val userRating: Int = 0,
    val likes: Int = 0,
    val dislikes: Int = 0,
)
