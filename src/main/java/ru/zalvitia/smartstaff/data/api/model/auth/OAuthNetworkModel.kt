/*
 * Holds OAuth login and logout URLs, an enabled flag and a button title read from
 * loginButtonTitle.
 */
package ru.zalvitia.smartstaff.data.api.model.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OAuthNetworkModel(
    @SerialName("loginButtonTitle")
    val title: String,
    val logoutURL: String,
    val loginURL: String,
    val enabled: Boolean
)
