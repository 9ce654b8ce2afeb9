/*
 * Decodes one news person from JSON; only id is required, and missing keys take defaults, while
 * explicit nulls remain for imageUrl and email.
 */
package ru.zalvitia.smartstaff.data.api.model.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsPersonNetworkModel(
    val id: String,
    val name: String = "",
    @SerialName("imageURL")
    val imageUrl: String? = "",
    val role: String = "",
    val email: String? = "",
)
