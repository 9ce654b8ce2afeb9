/*
 * Maps topic info entities to chat list rows and supplies the DiffUtil callback that decides how
 * the list updates. from() computes every display field up front, so the row holder only reads
 * values. The diff matches rows by topic id, compares contents by full data-class equality, and
 * builds a change payload with one flag per changed field.
 */
package ru.zalvitia.smartstaff.ui.chat.topics.models

import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicFullInfoEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.TopicUtils

/**
 * A row of the chat list: the topic with its last message, time, unread count, pin and mute state.
 */
data class TopicPresentationModel(
    val topic: TopicEntity,
    val subscription: SubscriptionEntity,
    val title: TextHolder,
    val message: TextHolder,
    val time: String,
    val avatar: ImageHolder?,
    val avatarPlaceholder: ImageHolder,
    val isOnline: Boolean,
    val unreadCount: Int,
    val isMute: Boolean,
    val isPinned: Boolean,
) {
    companion object {
        fun from(topics: List<TopicFullInfoEntity>): List<TopicPresentationModel> = topics.map(::from)

        /**
         * The unread count is the topic's seq minus the own read position, floored at zero: seq 42
         * with read 40 gives 2, and read 45 gives 0. Muted means the own mode does not allow 'P'.
         * Online is shown only for topics that are not groups.
         */
        fun from(info: TopicFullInfoEntity): TopicPresentationModel {
            val topic = info.topic
            val shortName = info.staff?.shortName
            // Null when the topic has no last message; the text is then empty and the time falls
            // back to the topic's lastMessageDate.
            val lastMessage = info.lastMessageWithStaff?.message
            return TopicPresentationModel(
                topic = topic,
                subscription = info.mySubscription,
                title = TopicUtils.getTopicName(topic, shortName),
                message = when {
                    lastMessage == null -> TextHolder.Text("")
                    // A message with a file shows the file name instead of its text.
                    lastMessage.file != null -> TextHolder.Text(lastMessage.file.name)
                    else -> TextHolder.Text(DraftyUtil.toPlainText(lastMessage.isDrafty, lastMessage.content))
                },
                time = ChatDateUtils.formatTime(lastMessage?.ts ?: topic.lastMessageDate),
                avatar = TopicUtils.getAvatar(topic, info.staff?.imageUrl),
                avatarPlaceholder = TopicUtils.getAvatarPlaceholder(topic, shortName),
                isOnline = !topic.isGroup() && topic.isOnline,
                unreadCount = (topic.seq - info.mySubscription.read).coerceAtLeast(0),
                isMute = !info.mySubscription.mode.isAllowed('P'),
                isPinned = topic.isPinned,
            )
        }

        val diffUtil = object : DiffUtil.ItemCallback<TopicPresentationModel>() {
            // Rows match by topic id, so a changed title or message updates the row in place
            // instead of replacing it.
            override fun areItemsTheSame(oldItem: TopicPresentationModel, newItem: TopicPresentationModel) =
                oldItem.topic.topic == newItem.topic.topic

            // Compares every property, including the topic and subscription entities, so a change
            // there counts even if no shown field differs.
            override fun areContentsTheSame(oldItem: TopicPresentationModel, newItem: TopicPresentationModel) =
                oldItem == newItem

            // Called only for matching rows whose contents differ. The message-status flag is
            // always false here, and the row holder redraws fully on any such payload.
            override fun getChangePayload(oldItem: TopicPresentationModel, newItem: TopicPresentationModel) =
                TopicPresentationModelChange(
                    shouldUpdateAvatar = oldItem.avatar?.id != newItem.avatar?.id,
                    shouldUpdateTopicName = oldItem.title != newItem.title,
                    shouldUpdateMessage = oldItem.message != newItem.message,
                    shouldUpdateMessageStatus = false,
                    shouldUpdateOnline = oldItem.isOnline != newItem.isOnline,
                    shouldUpdateUnreadOrPinned = oldItem.unreadCount != newItem.unreadCount || oldItem.isPinned != newItem.isPinned,
                    shouldUpdateTime = oldItem.time != newItem.time,
                    shouldUpdateMute = oldItem.isMute != newItem.isMute,
                    shouldUpdateAvatarData = oldItem.avatarPlaceholder != newItem.avatarPlaceholder,
                )
        }
    }
}
