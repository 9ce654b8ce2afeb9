package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Deletes topics in parallel, 64 at a time; returns the ones that were deleted.
private suspend fun ChatTopicRepository.deleteTopics(
    coroutineScope: CoroutineScope,
    topics: List<String>
): List<String> = topics.chunked(64).map { chunkTopics ->
    chunkTopics.map { topic ->
        coroutineScope.async {
            // Chunks run one after another, e.g. 130 topics as 64, 64, 2. A failed delete returns
            // null and is dropped.
            deleteTopicOrNull(topic)
        }
    }.awaitAll().filterNotNull()
}.flatten()
