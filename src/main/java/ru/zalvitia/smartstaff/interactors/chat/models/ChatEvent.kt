/*
 * Closed set of chat events, each tied to a topic string; because the class is sealed, an
 * exhaustive when over ChatEvent must handle every subclass listed here.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

sealed class ChatEvent {
    /**
     * Empty, but lets module-internal code declare extensions on ChatEvent.Companion.
     */
    internal companion object

    data class MessageRead(
        val topic: String,
        val seq: Int,
    ) : ChatEvent()

    /**
     * @param seq - may be null
     */
    data class NewMessage(
        val topic: String,
        val seq: Int?,
        val from: String?,
    ) : ChatEvent()

    data class TopicUpdated(
        val topic: String,
    ) : ChatEvent()

    data class TopicDeleted(
        val topic: String,
    ) : ChatEvent()

    data class TopicSubscribed(
        val topic: String,
    ) : ChatEvent()

    data class AccessControlUpdate(
        val topic: String,
        val user: String,
    ) : ChatEvent()

    data class TopicIsOnline(
        val topic: String,
        val isOnline: Boolean,
    ) : ChatEvent()

    /**
     * Carries both topic and user, so presence is tracked per user within a topic.
     */
    data class UserIsOnline(
        val topic: String,
        val user: String,
        val isOnline: Boolean,
    ) : ChatEvent()

    /**
     * deleteId is always present, while the list of deleted seq values may be null.
     */
    data class MessageDeleted(
        val topic: String,
        val deleteId: Int,
        val deletedMessageSeqList: List<Int>?,
    ) : ChatEvent()
}
