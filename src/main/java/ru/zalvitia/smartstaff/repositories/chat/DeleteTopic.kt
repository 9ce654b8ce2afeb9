/*
 * Deletes a topic on the server, then removes it from the local cache.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

private suspend fun deleteTopic(
    topic: String
) {
    ChatApp.api.topicApi.deleteTopic(topic)
    // Runs only if the server call returns without throwing.
    ChatTopicRepository.topicDao.deleteByTopic(listOf(topic))
}
