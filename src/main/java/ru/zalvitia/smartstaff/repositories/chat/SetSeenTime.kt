/*
 * Stores when the topic was last seen in the local topic table only.
 */
package ru.zalvitia.smartstaff.repositories.chat

import java.util.Date

internal suspend fun ChatTopicRepository.setSeenTime(
    topic: String,
    date: Date
) {
    topicDao.setSeenTime(topic, date)
}
