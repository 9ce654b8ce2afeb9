/*
 * Serializable portal entry where only url must be present; displayName defaults to empty, and the
 * image URL is read from the key gsImageUrl.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PortalNetworkModel(
    val displayName: String = "",
    val url: String,
    @SerialName("gsImageUrl")
    val googleStoreImageUrl: String? = null
)
