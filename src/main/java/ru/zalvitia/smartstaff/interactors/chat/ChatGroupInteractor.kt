/*
 * Creates a group or channel topic with an optional JPEG avatar, then subscribes the given
 * members, returning the topic id or null if creation fails.
 */
package ru.zalvitia.smartstaff.interactors.chat

import android.graphics.Bitmap
import android.util.Base64
import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository

class ChatGroupInteractor {

    suspend fun createGroup(
        key: String,
        title: String,
        members: List<String>,
        isChannel: Boolean,
        avatar: Bitmap?,
    ): String? {
        // The prefix marks the topic kind: key "abc" becomes "nchabc" for a channel and "newabc"
        // otherwise.
        val prefix = if (isChannel) "nch" else "new"
        val topicKey = prefix + key
        val photo = avatar?.let { Base64.encodeToString(it.toJpegBytes(100), Base64.DEFAULT) }
        val photoType = if (avatar == null) null else "jpeg"
        val topicId = ChatTopicRepository.createGroupTopic(
            topicKey,
            title,
            photo,
            photoType,
        ) ?: return null
        // Members are added only once the topic exists; id "42" is sent as "usr42".
        val preparedMembers = members.map { "usr$it" }
        ChatSubscriptionRepository.addMembersToTopic(topicId, preparedMembers)
        return topicId
    }
}
