/*
 * Leaves a topic through the remote topic API, updating no local cache.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

internal suspend fun ChatTopicRepository.leaveTopic(
    topic: String
) {
    ChatApp.api.topicApi.leaveTopic(topic)
}
