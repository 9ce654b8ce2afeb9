/*
 * Serializable portal entry whose four strings have no defaults, so decoding needs each.
 */
package ru.zalvitia.smartstaff.data.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class PortalsNetworkModel(
    val displayName: String,
    val url: String,
    val logoUrl: String,
    val chatUrl: String,
)
