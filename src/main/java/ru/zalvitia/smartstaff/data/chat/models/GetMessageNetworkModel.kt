/*
 * Serializable chat message: id, topic and what are required, while sub, data and del default to
 * null when missing.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class GetMessageNetworkModel(
    val id: String,
    val topic:String,
    val what:String,
    val sub:GetSubMessageNetworkModel?=null,
    val data:GetDataMessageNetworkModel?=null,
    val del:GetDelMessageNetworkModel?=null
)
