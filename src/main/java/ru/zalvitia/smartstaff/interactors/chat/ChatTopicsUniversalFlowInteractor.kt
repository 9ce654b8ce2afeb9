/*
 * Joins three cached chat streams into one sorted list: topics, subscriptions, and the last
 * message per topic. Any emission from any source reruns the whole join, including a staff lookup
 * through the StaffForTopicRepository that the caller passes in.
 */
package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import ru.zalvitia.smartstaff.interactors.chat.models.MessageWithStaffEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicFullInfoEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatUserRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository

/**
 * Holds no state; each getTopicsFlow call builds a new combined flow.
 */
class ChatTopicsUniversalFlowInteractor {

    /**
     * The cached topics that the user is subscribed to, each with its subscriptions, its last message and the staff
     * behind a p2p topic ("usrABC" is staff "ABC") and behind the last message, pinned topics first, then the newest
     * message first; emits again when any of them changes.
     */
    fun getTopicsFlow(staffRepository: StaffForTopicRepository): Flow<List<TopicFullInfoEntity>> =
        combine(
            ChatTopicRepository.topicsFlow,
            ChatSubscriptionRepository.getAllSubscriptionsFlow(),
            ChatMessageInteractor.getTopicsLastMessagesFlow(ChatMessageRepository.getTopicsLastMessagesFlow()),
        ) { topics, subscriptions, lastMessages ->
            val myUser = ChatUserRepository.myUser
            // Grouped once so that each topic finds its subscriptions by key instead of scanning
            // the whole list.
            val subscriptionsByTopic = subscriptions.groupBy { it.topic }
            // Ids come from both p2p topic names and last-message senders. For example, topics
            // "usrABC" and "grpXYZ" with a last message from "usrDEF" give ["ABC", "DEF"]. A bare
            // "usr" is dropped as empty, and repeated ids are kept once.
            val staffIds = (topics.map { it.topic } + lastMessages.values.mapNotNull { it.user })
                .filter { it.startsWith("usr") }
                .map { it.removePrefix("usr") }
                .filter { it.isNotEmpty() }
                .distinct()
            // Runs inside the combine transform, so the lookup repeats on every emission; results
            // are read by id without the prefix.
            val staffs = staffRepository.loadStaffs(staffIds)
            topics.mapNotNull { topic ->
                val topicSubscriptions = subscriptionsByTopic[topic.topic].orEmpty()
                // A null return from mapNotNull is how a topic without the user's own subscription
                // leaves the list; myUser is read once per emission.
                val mySubscription = topicSubscriptions.firstOrNull { it.user == myUser } ?: return@mapNotNull null
                TopicFullInfoEntity(
                    topic = topic,
                    staff = staffs[topic.topic.removePrefix("usr")],
                    mySubscription = mySubscription,
                    allSubscriptions = topicSubscriptions,
                    lastMessageWithStaff = lastMessages[topic.topic]?.let { message ->
                        MessageWithStaffEntity(message, message.user?.let { staffs[it.removePrefix("usr")] })
                    },
                )
            }.sortedWith(
                compareByDescending<TopicFullInfoEntity> { it.topic.isPinned }
                    .thenByDescending { it.lastMessageWithStaff?.message?.ts ?: it.topic.lastMessageDate }
            )
        }
}
