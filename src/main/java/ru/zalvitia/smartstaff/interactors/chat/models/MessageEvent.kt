/*
 * Events in a topic from another user: a read receipt up to a seq, or a key press, each naming the
 * topic and sender.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

sealed class MessageEvent(open val topic: ChatTopicName, open val from: ChatUserName) {
    data class Read(override val topic: ChatTopicName, override val from: ChatUserName, val seq: SeqId) :
        MessageEvent(topic, from)
    data class KeyPress(override val topic:ChatTopicName, override val from: ChatUserName) :
        MessageEvent(topic, from)

    companion object
}
