/*
 * Carries the quoted message shown in a reply, where the sender and image may both be absent.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import java.util.Date

data class ReplyMessageEntity(
    val topic: String,
    val seq: Int,
    val user: String?,
    val ts: Date,
    val isDrafty: Boolean,
    val content: String,
    val image: ChatFileEntity?,
)
