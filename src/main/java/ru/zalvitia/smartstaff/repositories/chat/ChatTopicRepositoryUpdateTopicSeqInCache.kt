/*
 * Writes a topic's sequence number into the local topic cache.
 */
package ru.zalvitia.smartstaff.repositories.chat

internal suspend fun updateTopicSeqInCacheInternal(topic: String, seq: Int) {
    ChatTopicRepository.topicDao.updateSeq(topic, seq)
}
