/*
 * Loads topics via the shared loader with an optional limit and default merging.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

internal suspend fun ChatTopicRepository.loadTopics(
    limit: Int?
): List<TopicEntity> = loadTopicsInternal(limit = limit)
