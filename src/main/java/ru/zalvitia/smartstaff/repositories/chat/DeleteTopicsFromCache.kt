/*
 * Removes all the given topics from the local cache in one DAO call.
 */
package ru.zalvitia.smartstaff.repositories.chat

private suspend fun deleteTopicsFromCache(deletingTopics: List<String>) {
    ChatTopicRepository.topicDao.deleteByTopic(deletingTopics)
}
