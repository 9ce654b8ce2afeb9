/*
 * Serializable user and mode pair; both decode as null when omitted.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class SetSubMessageNetworkModel(
    val user: String? = null,
    val mode: String? = null,
)
