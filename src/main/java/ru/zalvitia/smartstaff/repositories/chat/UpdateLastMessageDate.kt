/*
 * Writes a topic's last message date to the local topic table only.
 */
package ru.zalvitia.smartstaff.repositories.chat

import java.util.Date

internal suspend fun ChatTopicRepository.updateLastMessageDate(
    topic: String,
    date: Date
) {
    topicDao.updateLastMessageDate(topic, date)
}
