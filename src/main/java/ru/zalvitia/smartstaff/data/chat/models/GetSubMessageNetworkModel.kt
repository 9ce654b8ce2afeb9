/*
 * Serializable model whose user, topic and limit fields all default to null, so decoding input
 * that lacks any of these keys still succeeds.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class GetSubMessageNetworkModel(
    val user: String? = null,
    val topic: String? = null,
    val limit:Int? = null,
)
