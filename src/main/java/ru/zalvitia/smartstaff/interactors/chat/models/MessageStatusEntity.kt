/*
 * Message delivery stages; isInQueue is true for all but DELIVERED and READ.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

enum class MessageStatusEntity {
    READY_TO_SEND,
    SENDING,
    SENT,
    DELIVERED,
    READ,
    ERROR;
    val isInQueue by lazy { this in listOf(READY_TO_SEND, SENDING, SENT, ERROR) }
}
