/*
 * Maps TopicFullInfoEntity records into rows for topic pickers and supplies the DiffUtil callback
 * that compares them. Text that needs a Context is deferred through TextHolder.Deferred, so it is
 * built later from the Context handed to it.
 */
package ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model

import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.interactors.chat.models.TopicFullInfoEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.chat.common.util.GroupUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.P2pUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.TopicUtils

/**
 * A topic row of the pickers (forward, search): name, member count or presence, avatar, unread
 * count and mute state.
 */
data class TopicPresentationModel(
    val topic: String,
    val title: TextHolder,
    val subtitle: TextHolder,
    val avatar: ImageHolder?,
    val avatarPlaceholder: ImageHolder,
    val isOnline: Boolean,
    val unreadCount: Int,
    val isMute: Boolean,
) {
    companion object {
        /**
         * Keeps the input order, one row per entity.
         */
        fun from(topics: List<TopicFullInfoEntity>): List<TopicPresentationModel> = topics.map(::from)

        fun from(info: TopicFullInfoEntity): TopicPresentationModel {
            val topic = info.topic
            val shortName = info.staff?.shortName
            // The unread count is seq minus the read mark, never below 0: seq 40 with read 37
            // gives 3, and read 45 gives 0. Mute means the mode does not allow 'P', and groups
            // never show as online.
            return TopicPresentationModel(
                topic = topic.topic,
                title = TopicUtils.getTopicName(topic, shortName),
                subtitle = if (topic.isGroup()) {
                    // Groups show their member count from all subscriptions; other topics show
                    // presence from isOnline and seen.
                    TextHolder.Deferred { GroupUtils.getSubscribersCount(it, info.allSubscriptions.size) }
                } else {
                    TextHolder.Deferred { P2pUtils.getPresenceString(it, topic.isOnline, topic.seen) }
                },
                avatar = TopicUtils.getAvatar(topic, info.staff?.imageUrl),
                avatarPlaceholder = TopicUtils.getAvatarPlaceholder(topic, shortName),
                isOnline = !topic.isGroup() && topic.isOnline,
                unreadCount = (topic.seq - info.mySubscription.read).coerceAtLeast(0),
                isMute = !info.mySubscription.mode.isAllowed('P'),
            )
        }

        /**
         * Two rows are the same topic when their topic ids match, and are unchanged only when
         * every field is equal.
         */
        val diffUtil = object : DiffUtil.ItemCallback<TopicPresentationModel>() {
            override fun areItemsTheSame(oldItem: TopicPresentationModel, newItem: TopicPresentationModel) =
                oldItem.topic == newItem.topic

            override fun areContentsTheSame(oldItem: TopicPresentationModel, newItem: TopicPresentationModel) =
                oldItem == newItem
        }
    }
}
