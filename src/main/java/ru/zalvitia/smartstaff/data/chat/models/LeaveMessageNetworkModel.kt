/*
 * Serializable leave message for a topic; the isUnsub flag is read and written under the key
 * unsub, and every field is required.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeaveMessageNetworkModel(
    val id: String,
    val topic: String,
    @SerialName("unsub")
    val isUnsub: Boolean,
)
