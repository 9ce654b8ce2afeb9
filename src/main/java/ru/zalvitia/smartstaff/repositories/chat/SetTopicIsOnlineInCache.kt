/*
 * Updates a topic's online flag in the local table only, without contacting the server.
 */
package ru.zalvitia.smartstaff.repositories.chat

internal suspend fun ChatTopicRepository.setTopicIsOnlineInCache(
    topic: String,
    isOnline: Boolean
) {
    topicDao.updateIsOnline(topic, isOnline)
}
