/*
 * Points a forwarded message at its source topic and seq; the author may be null.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

data class ForwardedMessageEntity(
    val topic: ChatTopicName,
    val seq: SeqId,
    val user: ChatUserName?,
)
