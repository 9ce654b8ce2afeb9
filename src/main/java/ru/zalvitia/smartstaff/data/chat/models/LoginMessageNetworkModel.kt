/*
 * Serializable login message carrying an id, a scheme and a secret, all required when decoding.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class LoginMessageNetworkModel(
    val id: String,
    val scheme: String,
    val secret: String,
)
