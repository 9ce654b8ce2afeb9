/*
 * Reads one topic from the local cache and copies each of its fields into a TopicEntity, yielding
 * null when the DAO returns no row for that topic.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

private suspend fun getTopic(topic: String): TopicEntity? = ChatTopicRepository.topicDao.getTopic(topic)?.let { dbModel ->
    TopicEntity(
        topic = dbModel.topic,
        fn = dbModel.fn,
        isOnline = dbModel.isOnline,
        avatarData = dbModel.avatarData,
        avatarRef = dbModel.avatarRef,
        seq = dbModel.seq,
        seen = dbModel.seen,
        isPinned = dbModel.isPinned,
        lastMessageDate = dbModel.lastMessageDate
    )
}
