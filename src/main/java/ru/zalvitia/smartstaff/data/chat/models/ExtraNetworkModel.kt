/*
 * Carries the JSON attachments string list; with no default, decoding requires the key.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExtraNetworkModel(
    @SerialName("attachments") val attachments: List<String>,
)
