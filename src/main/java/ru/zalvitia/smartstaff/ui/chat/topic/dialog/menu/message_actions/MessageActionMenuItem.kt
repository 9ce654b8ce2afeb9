/*
 * Identifies each action a chat message menu can offer, used as menu item ids.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.message_actions

enum class MessageActionMenuItem {
    REPLY,
    COPY,
    SELECT,
    FORWARD,
    DELETE,
    CANCEL_SENDING,
    RETRY_SENDING
}
