package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.repositories.chat.ChatMessageDeleteHistoryRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository

object ChatDeletedMessagesInteractor {
    // Removes from the local cache the messages that the server history reports as deleted
    suspend fun deleteDeletedMessages(
        uid: String,
    ): Unit = withContext(Dispatchers.IO) {
        // The history must load before the cache delete because its ids are the delete set. If
        // loading throws, nothing is deleted.
        val removedIds = ChatMessageDeleteHistoryRepository.loadMessageDeleteHistory(uid)

        ChatMessageRepository.deleteCachedMessages(
            uid,
            removedIds,
        )
    }
}
