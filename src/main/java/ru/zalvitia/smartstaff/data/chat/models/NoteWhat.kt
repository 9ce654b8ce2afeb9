/*
 * Note kinds for kotlinx serialization; each @SerialName makes a constant encode as its lowercase
 * string, such as read.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NoteWhat {
    @SerialName("kp") KP,
    @SerialName("recv") RECV,
    @SerialName("read") READ,
    @SerialName("data") DATA
}
