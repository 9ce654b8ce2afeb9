/*
 * Chooses the avatar, placeholder and title for a chat topic. Each choice branches on whether the
 * topic is a group: groups use the topic's own fields, and other topics use the employee data
 * passed in.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.chat.common.drawable.LetterDrawable
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

object TopicUtils {
    /**
     * Returns null when group avatar data is missing or fails to decode, or when a non-group topic
     * has no image URL.
     */
    fun getAvatar(topic: TopicEntity, employeeImageUrl: String?): ImageHolder? {
        return if (topic.isGroup()) {
            BitmapUtils.createBitmapFromBase64(topic.avatarData)?.let { ImageHolder.BitmapHolder(topic.topic, it) }
        } else employeeImageUrl?.let { ImageHolder.Url(it) }
    }

    fun getAvatarPlaceholder(
        topic: TopicEntity,
        employeeShortName: String?,
    ): ImageHolder {
        return if (topic.isGroup()) {
            // The drawable is built later from a supplied context. Its letter comes from fn, or is
            // empty when fn is null.
            ImageHolder.DeferredDrawableHolder(
                topic.topic,
            ) { LetterDrawable(context = it, letter = topic.fn.orEmpty()) }
        } else ImageHolder.Resource(
            employeeShortName
                ?.let { DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(it) }
                ?: R.drawable.ic_chat_person,
        )
    }

    fun getTopicName(topic: TopicEntity, employeeShortName: String?): TextHolder {
        // A group with null fn gets empty text, not the user-not-found text.
        return if (topic.isGroup()) TextHolder.Text(topic.fn.orEmpty())
        else employeeShortName
            ?.let { TextHolder.Text(it) }
            ?: TextHolder.Resource(R.string.chat_topic_user_not_found)
    }
}
