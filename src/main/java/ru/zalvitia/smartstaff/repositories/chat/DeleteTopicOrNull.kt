/*
 * Deletes one topic through deleteTopic and returns its name on success; a ChatException is logged
 * and becomes null, while other exceptions propagate.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.ChatException

internal suspend fun ChatTopicRepository.deleteTopicOrNull(topic: String): String? = try {
    deleteTopic(topic)
    topic
} catch (e: ChatException) {
    logError(e)
    null
}
