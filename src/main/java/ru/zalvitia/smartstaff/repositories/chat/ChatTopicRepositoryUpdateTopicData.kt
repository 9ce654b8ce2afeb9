/*
 * Sends a topic's new name and optional photo to the chat API, then mirrors them into the local
 * topic cache. With no photo, the cache update carries only the name.
 */
package ru.zalvitia.smartstaff.repositories.chat

import android.graphics.Bitmap
import android.util.Base64
import ru.zalvitia.smartstaff.core.utils.extensions.scaleToByteSize
import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

internal suspend fun updateTopicDataInternal(topic: String, topicName: String, photo: Bitmap?, photoType: String?) {
    // Runs before the cache writes, so if this call throws, the cache stays unchanged.
    ChatApp.api.topicApi.updateTopicData(topic, topicName, photo?.run { Base64.encodeToString(toJpegBytes(100), Base64.DEFAULT) }, photoType)
    if (photo != null) {
        // Only the cached copy goes through scaleToByteSize(25600) before encoding.
        ChatTopicRepository.topicDao.updateTopicDesc(
            topic,
            topicName,
            Base64.encodeToString(
                photo.scaleToByteSize(25600).toJpegBytes(100),
                Base64.DEFAULT
            )
        )
    } else {
        ChatTopicRepository.topicDao.updateFnTopicDesc(
            topic,
            topicName
        )
    }
}
