/*
 * Decodes one comment; every property has a default, so JSON lacking any key still decodes,
 * leaving parentId, author, likes and date null.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.Serializable

@Serializable
data class CommentNetworkModel(
    val id: String = "",
    val parentId: String? = null,
    val author: NewsAuthorNetworkModel? = null,
    val likes: CommentLikeNetworkModel? = null,
    val text: String = "",
    val date: String? = null,
    val deleted: Boolean = false
)
