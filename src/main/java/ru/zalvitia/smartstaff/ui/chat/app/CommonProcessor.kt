/*
 * Starts the chat's background work as parallel coroutines on the Default dispatcher. Message
 * collection starts at once. Topic loading, sending queued messages and downloading large files
 * each go through doWhenReady, which runs them again on every true value of the chat readiness
 * flow.
 */
package ru.zalvitia.smartstaff.ui.chat.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.ChatDownloadLargeFilesInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatSendMessageFromQueueInteractor
import ru.zalvitia.smartstaff.repositories.chat.ChatCommonRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository

class CommonProcessor {
    companion object {
        /**
         * Pause in milliseconds before resubscribing to the readiness flow after a failure.
         */
        private const val RETRY_DELAY = 5000L
    }

    // Runs the action each time the chat becomes ready; on failure logs, waits and retries.
    private suspend fun doWhenReady(action: suspend () -> Unit) {
        ChatCommonRepository.isChatReadyFlow
            .filter { it }
            .onEach { action.invoke() }
            .retry {
                logError(it)
                delay(RETRY_DELAY)
                // Returning true retries after every exception, with no limit.
                true
            }.flowOn(Dispatchers.Default).collect()
    }

    suspend fun process() {
        // withContext returns only after every child launched inside it completes, so process
        // stays suspended while any of the four jobs runs.
        withContext(Dispatchers.Default) {
            launch {
                ChatMessageInteractor.collectMessages()
            }
            launch {
                doWhenReady {
                    ChatTopicRepository.attachToTopicMe(false)
                    ChatTopicRepository.loadTopics() }
            }
            launch {
                doWhenReady {
                    ChatSendMessageFromQueueInteractor.listenAndSend() }
            }
            launch {
                doWhenReady { ChatDownloadLargeFilesInteractor.listenAndDownload() }
            }
        }
    }
}
