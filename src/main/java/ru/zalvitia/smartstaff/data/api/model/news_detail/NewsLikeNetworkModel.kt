/*
 * Carries a news item's like state to and from JSON; any field missing from the JSON decodes as
 * false or zero.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsLikeNetworkModel(
    @SerialName("userLike")
    var isUserLike: Boolean = false,

    @SerialName("enabled")
    val isEnabled: Boolean = false,

    @SerialName("showCount")
    val isShowCount: Boolean = false,

    var count: Int = 0
)
