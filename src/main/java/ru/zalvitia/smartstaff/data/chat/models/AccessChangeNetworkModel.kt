/*
 * Serializable holder of optional want and given access strings, each defaulting to null when
 * omitted.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class AccessChangeNetworkModel(
    val want: String?=null,
    val given: String?=null
)
