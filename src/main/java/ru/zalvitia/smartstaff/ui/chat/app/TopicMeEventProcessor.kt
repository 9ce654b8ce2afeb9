/*
 * Keeps the local chat caches in step with events from the "me" topic event flow. process moves to
 * Dispatchers.Default and collects the flow, and each event is routed by type to repository calls
 * that reload, delete or update cached topics, messages and read state. Chat errors thrown while
 * handling one event are logged and collection goes on; other throwables reach retry, which logs,
 * waits and resubscribes. Message and delete-history loads attach to the topic first and leave it
 * in a finally block.
 */
package ru.zalvitia.smartstaff.ui.chat.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry

import java.util.Date

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.ChatException
import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.interactors.chat.models.ChatEvent
import ru.zalvitia.smartstaff.repositories.chat.ChatEventsRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageDeleteHistoryRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatUserRepository

class TopicMeEventProcessor {
    companion object {
        /**
         * Milliseconds to wait before resubscribing after the flow fails.
         */
        private const val RETRY_DELAY = 5000L
    }

    private suspend fun collectTopicMeEvents(){
        ChatEventsRepository.getTopicMeEventFlow().onEach { event ->
            try {
                processEvent(event)
            } catch (e: Throwable) {
                processThrowable(e)
            }
        }.retry { cause ->
            logError(this, cause)
            // Returning true allows unlimited resubscription; the delay stops a flow that keeps
            // failing from spinning.
            delay(RETRY_DELAY)
            true
        }.collect()
    }

    private suspend fun processEvent(event: ChatEvent){
        // Any event type not listed here is ignored.
        when(event){
            is ChatEvent.TopicSubscribed -> ChatTopicRepository.loadTopic(event.topic)
            is ChatEvent.TopicUpdated -> ChatTopicRepository.loadTopic(event.topic)
            is ChatEvent.TopicDeleted -> ChatTopicRepository.deleteTopicsFromCache(listOf(event.topic))
            is ChatEvent.NewMessage -> processNewMessageEvent(event)
            is ChatEvent.MessageDeleted -> deleteDeletedMessagesFromCache(event.topic, event.deleteId)
            is ChatEvent.MessageRead -> ChatSubscriptionRepository.updateReadInCache(event.topic, event.seq)
            is ChatEvent.TopicIsOnline -> processTopicIsOnlineEvent(event)
            else -> {}
        }
    }

    /**
     * Only ChatException and ChatHttpException are swallowed, so one bad event does not end the
     * flow; anything else is rethrown to retry.
     */
    private fun processThrowable(e: Throwable){
        when(e){
            is ChatException, is ChatHttpException -> logError(this, e)
            else -> throw e
        }
    }

    private suspend fun processTopicIsOnlineEvent(event: ChatEvent.TopicIsOnline){
        ChatTopicRepository.setTopicIsOnlineInCache(event.topic, event.isOnline)
        // Topics named with the "grp" prefix get only the online flag; seen time is kept only for
        // the rest.
        if(event.topic.startsWith("grp")) return
        if(event.isOnline){
            // Going online clears the seen time with null, while going offline stores the current
            // time.
            ChatTopicRepository.setSeenTime(event.topic, null)
        } else {
            val lastSeen = Date()
            ChatTopicRepository.setSeenTime(event.topic, lastSeen)
        }
    }

    private suspend fun processNewMessageEvent(event: ChatEvent.NewMessage){
        // Messages from the current user need no reload.
        if (event.from == ChatUserRepository.myUser) return
        val topic = ChatTopicRepository.getTopic(event.topic) ?: return
        val lastMsg = ChatMessageRepository.getLastMessage(event.topic)
        // If the last cached message has seq 41, loading starts at 42; with nothing cached, it
        // starts at topic.seq.
        val seq = lastMsg?.let { it.seq + 1 } ?: topic.seq
        loadTopicLastMessageIfOffline(topic.topic, seq)
    }

    private suspend fun deleteDeletedMessagesFromCache(topic: String, deleteId: Int){
        ChatTopicRepository.attachToTopic(topic)
        // leaveTopic runs in finally, so the topic is left even when loading or deleting throws.
        try {
            val msgIds = ChatMessageDeleteHistoryRepository.loadMessageDeleteHistory(topic, deleteId)
            ChatMessageRepository.deleteCachedMessages(topic, msgIds)
        } finally { ChatTopicRepository.leaveTopic(topic) }
    }

    private suspend fun loadTopicLastMessageIfOffline(topic: String, sinceSeq: Int){
        ChatTopicRepository.attachToTopic(topic)
        try {
            // Int.MAX_VALUE asks for every message from sinceSeq onward.
            ChatMessageRepository.loadMessages(topic, sinceSeq, limit = Int.MAX_VALUE)
        } finally { ChatTopicRepository.leaveTopic(topic) }
    }

    /**
     * Suspends for as long as the event flow keeps being collected.
     */
    suspend fun process(){
        withContext(Dispatchers.Default){
            collectTopicMeEvents()
        }
    }
}
