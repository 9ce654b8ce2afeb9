package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository

class ChatUnreadMessageCounterInteractor {

    /**
     * The number of messages that the user has not read, over all cached topics: a topic's seq less the user's read
     * marker in it.
     */
    fun countMessageFlow(): Flow<Int> =
        combine(
            ChatTopicRepository.topicsFlow,
            ChatSubscriptionRepository.getMySubscriptionsFlow(),
        ) { topics, mySubscriptions ->
            val readByTopic = mySubscriptions.associate { it.topic to it.read }
            topics.sumOf { topic ->
                readByTopic[topic.topic]?.let { read -> (topic.seq - read).coerceAtLeast(0) } ?: 0
            }
        }.distinctUntilChanged()
}
