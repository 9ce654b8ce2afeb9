/*
 * Decodes an author; only name lacks a default, so JSON missing it fails to decode, while the
 * imageURL key fills imageUrl.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsAuthorNetworkModel(
    val id: String = "",
    val name: String,
    @SerialName("imageURL")
    val imageUrl: String? = "",
    val email: String? = ""
)
