/*
 * Nine flags, each marking whether one part of a chat topic's displayed row has changed and should
 * be updated.
 */
package ru.zalvitia.smartstaff.ui.chat.topics.models

data class TopicPresentationModelChange(
    val shouldUpdateAvatar: Boolean,
    val shouldUpdateTopicName: Boolean,
    val shouldUpdateMessage: Boolean,
    val shouldUpdateMessageStatus: Boolean,
    val shouldUpdateOnline: Boolean,
    val shouldUpdateUnreadOrPinned: Boolean,
    val shouldUpdateTime: Boolean,
    val shouldUpdateMute: Boolean,
    val shouldUpdateAvatarData: Boolean
)
