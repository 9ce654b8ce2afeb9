package ru.zalvitia.smartstaff.ui.chat.topic.processor

import com.google.android.gms.measurement.internal.v_2
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.ChatException
import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEvent
import ru.zalvitia.smartstaff.repositories.chat.ChatInfoRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository

internal class TopicInfoProcessor(private val topic: String) {

    private suspend fun collectInfo() {
        // As with events, chat and HTTP exceptions skip only the current item; any other throwable
        // restarts collection after the pause, with no retry limit.
        ChatInfoRepository.getInfoFlow(topic).onEach { info ->
            runCatching {
                processInfo(info)
            }.onFailure { throwable ->
                processThrowable(throwable)
            }
        }.retry { throwable ->
            // Log the failure and restart collection after a pause
            logError(throwable)
            v_2.a(RETRY_DELAY)
            true
        }.collect()
    }

    private suspend fun processInfo(info: MessageEvent) {
        // Only read receipts change the cache; every other MessageEvent is ignored.
        when (info) {
            is MessageEvent.Read -> {
                ChatSubscriptionRepository.updateReadInCache(info.topic, info.seq, info.from)
            }
            else -> {}
        }
    }

    private fun processThrowable(throwable: Throwable) {
        when (throwable) {
            is ChatException,
            is ChatHttpException -> {
                logError(throwable)
            }
            else -> {
                // Rethrowing hands the throwable to retry, which restarts the whole info flow.
                throw throwable
            }
        }
    }

    suspend fun process() {
        withContext(Dispatchers.IO) {
            collectInfo()
        }
    }


    companion object {
        private const val RETRY_DELAY = 5000L
    }
}
