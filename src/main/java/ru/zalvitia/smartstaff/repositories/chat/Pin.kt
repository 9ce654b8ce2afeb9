/*
 * Pins a topic on the server first, then locally, so a failed remote call skips the local update.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

internal suspend fun ChatTopicRepository.pin(
    topic: String,
    isPinned: Boolean
) {
    ChatApp.api.topicDescApi.updateStarred(topic, isPinned)
    topicDao.pin(topic, isPinned)
}
