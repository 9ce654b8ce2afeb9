/*
 * Reports read progress for a topic only when it moves the user's cached read count forward.
 */
package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.repositories.chat.ChatInfoRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository

object ChatInfoInteractor {

    suspend fun sendReadNote(topic: String, readCount: Int) = withContext(Dispatchers.IO) {
        val subscription = ChatSubscriptionRepository.getMySubscription(topic)
            ?: return@withContext
        // With 10 cached, a readCount of 8 or 10 sends nothing; the cache is updated only after
        // the send returns.
        if (subscription.read >= readCount) return@withContext
        ChatInfoRepository.sendReadNote(topic, readCount)
        ChatSubscriptionRepository.updateReadInCache(topic, readCount)
    }
}
