/*
 * Identifies the entries that the topic overflow menu can offer.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.topic

enum class TopicOverflowMenuItem {

    PIN,
    UNPIN,
    MUTE,
    UNMUTE,
    DELETE_P2P_TOPIC,
    DELETE_GROUP,
    LEAVE_GROUP
}
