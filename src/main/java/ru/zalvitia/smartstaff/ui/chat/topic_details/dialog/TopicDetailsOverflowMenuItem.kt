/*
 * Names the topic details overflow menu actions that the provider chooses from.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.dialog

enum class TopicDetailsOverflowMenuItem {
    DELETE_P2P_TOPIC, DELETE_GROUP, LEAVE_GROUP, EDIT, PROFILE
}
