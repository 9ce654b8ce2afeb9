/*
 * Serializable publish message: id, topic and raw JSON content are required, while noecho and head
 * default to null when absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PubMessageNetworkModel(
    val id: String,
    val topic: String,
    val noecho: Boolean? = null,
    val head: Map<String, JsonElement>? = null,
    val content: JsonElement
)
