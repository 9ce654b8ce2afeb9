/*
 * Serializable info message; src and seq may be missing from the input and then decode as null.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class InfoMessageNetworkModel(
    val topic: String,
    val src: String? = null,
    val from: String,
    val what: NoteWhat,
    val seq: Int? = null
)
