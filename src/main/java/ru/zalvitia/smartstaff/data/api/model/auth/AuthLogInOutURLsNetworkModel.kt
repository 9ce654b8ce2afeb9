/*
 * Pairs an optional apiPath, null when absent, with required OAuth settings.
 */
package ru.zalvitia.smartstaff.data.api.model.auth

import kotlinx.serialization.Serializable

@Serializable
data class AuthLogInOutURLsNetworkModel(
    val apiPath: String? = null,
    val oAuth: OAuthNetworkModel
)
