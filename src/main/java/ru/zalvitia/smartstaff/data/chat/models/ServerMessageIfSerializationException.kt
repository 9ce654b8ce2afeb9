/*
 * Serializable shape with optional ctrl and meta parts, each of type MessageId, from which a
 * single id is read.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class ServerMessageIfSerializationException(
    val ctrl: MessageId? = null,
    val meta: MessageId? = null
) {
    /**
     * Uses ctrl's id first, then meta's, and falls back to an empty string when both are null.
     */
    val id: String
        get() = ctrl?.id ?: meta?.id ?: ""
}
