/*
 * Loads, on Dispatchers.IO, the sequence numbers of deleted messages in a topic, passing the
 * optional since, before and limit values through unchanged.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatMessageDeleteHistoryRepository {

    suspend fun loadMessageDeleteHistory(
        topic: String,
        since: Int? = null,
        before: Int? = null,
        limit: Int? = null,
    ): List<Int> = withContext(Dispatchers.IO) {
        // Each delseq entry is expanded with toRange() and the results are joined into one list. A
        // null response or null delseq gives an empty list.
        ChatApp.api.messageDeleteHistoryApi.getMessageDeleteHistory(
            topic = topic,
            since = since,
            before = before,
            limit = limit,
        )?.delseq?.flatMap { it.toRange() } ?: emptyList()
    }
}
