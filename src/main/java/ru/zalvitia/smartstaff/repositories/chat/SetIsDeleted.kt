/*
 * Records a topic's deleted flag locally by merging a deleted-state row, with no server call.
 */
package ru.zalvitia.smartstaff.repositories.chat

import app.chat.db.TopicDeletedDbModel

internal suspend fun ChatTopicRepository.setIsDeleted(
    topic: String,
    isDeleted: Boolean
) {
    topicDeletedDao.merge(TopicDeletedDbModel(topic, isDeleted))
}
