/*
 * Maps a news item's view data from JSON; a missing count or userView decodes as zero or false.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsViewsNetworkModel(
    val count: Int = 0,

    @SerialName("userView")
    val isUserViewed: Boolean = false
)
