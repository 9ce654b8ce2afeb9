/*
 * Serializable set message with a required id and topic; sub and desc default to null when absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class SetMessageNetworkModel(
    val id: String,
    val topic: String,
    val sub: SetSubMessageNetworkModel? = null,
    val desc: SetDescMessageNetworkModel? = null,
)
