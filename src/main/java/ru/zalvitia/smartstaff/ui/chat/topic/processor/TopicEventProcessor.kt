/*
 * Keeps one chat topic's local cache in step with its event stream. process moves onto the IO
 * dispatcher and collects events until the flow ends or the caller is cancelled. Each event is
 * routed by type to a repository update. A chat error is logged and skips only that event, while
 * any other error ends the stream and restarts it after a pause.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.processor

import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.ChatException
import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.interactors.chat.models.ChatEvent
import ru.zalvitia.smartstaff.repositories.chat.ChatEventsRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository

internal class TopicEventProcessor(
    private val topic: String
) {

    private suspend fun collectTopicEvents() {
        // Failures from the repository flow itself, and errors rethrown by processThrowable, both
        // reach retry. Because retry always returns true, collection restarts with a fresh
        // getEventsFlow call after RETRY_DELAY, with no limit on attempts.
        ChatEventsRepository.getEventsFlow(topic).onEach { event ->
            runCatching {
                processEvent(event)
            }.onFailure { throwable ->
                processThrowable(throwable)
            }
        }.retry { throwable ->
            // Log the failure and restart collection after a pause
            logError(throwable)
            delay(RETRY_DELAY)
            true
        }.collect()
    }

    private suspend fun processEvent(event: ChatEvent) {
        when (event) {
            is ChatEvent.AccessControlUpdate -> {
                updateAccessControl(event)
            }
            is ChatEvent.MessageDeleted -> {
                deleteDeletedMessages(event)
            }
            is ChatEvent.UserIsOnline -> {
                updateIsOnline(event)
            }
            else -> Unit
        }
    }

    private suspend fun deleteDeletedMessages(event: ChatEvent.MessageDeleted) {
        // A null sequence list leaves the cached messages untouched.
        event.deletedMessageSeqList?.let { seqList ->
            ChatMessageRepository.deleteCachedMessages(topic, seqList)
        }
    }

    private fun processThrowable(throwable: Throwable) {
        when (throwable) {
            is ChatException,
            is ChatHttpException -> {
                logError(throwable)
            }
            else -> {
                // Rethrowing lets the error escape onEach so that the retry block above logs it
                // and restarts collection.
                throw throwable
            }
        }
    }

    private suspend fun updateAccessControl(event: ChatEvent.AccessControlUpdate) {
        // Reloads the subscriber using the topic carried by the event rather than this processor's
        // own topic.
        ChatSubscriptionRepository.loadSubscriber(event.topic, event.user)
    }

    private suspend fun updateIsOnline(event: ChatEvent.UserIsOnline) {
        ChatSubscriptionRepository.setSubscriberIsOnlineInCache(
            event.topic,
            event.user,
            event.isOnline
        )
    }

    suspend fun process() {
        withContext(Dispatchers.IO) {
            collectTopicEvents()
        }
    }

    companion object {
        /**
         * Pause in milliseconds before each restart, so 5000L is five seconds.
         */
        private const val RETRY_DELAY = 5000L
    }
}
