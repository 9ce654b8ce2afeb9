/*
 * Loads one topic with merging on and yields the first match, or null when none.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

internal suspend fun ChatTopicRepository.loadTopic(
    topic: String
): TopicEntity? = loadTopicsInternal(topic = topic, shouldMerge = true).firstOrNull()
