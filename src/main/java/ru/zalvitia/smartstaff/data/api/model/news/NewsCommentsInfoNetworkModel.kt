/*
 * Decodes a news item's comment summary from JSON: the key "userComment" fills isUserComment, and
 * missing fields default to false and 0.
 */
package ru.zalvitia.smartstaff.data.api.model.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsCommentsInfoNetworkModel(
    @SerialName("userComment")
    val isUserComment: Boolean = false,
    val count: Int = 0,
)
