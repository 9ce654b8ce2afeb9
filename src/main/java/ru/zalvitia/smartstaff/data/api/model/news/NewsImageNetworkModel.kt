/*
 * Decodes a news image's dimensions and url from JSON; missing fields give zero sizes and a null
 * url.
 */
package ru.zalvitia.smartstaff.data.api.model.news

import kotlinx.serialization.Serializable

@Serializable
data class NewsImageNetworkModel(
    val height: Long = 0,
    val width: Long = 0,
    val url: String? = null,
)
