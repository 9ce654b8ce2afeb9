/*
 * Deletes one chat topic, given as worker input, on the server and in the local database, then
 * removes that topic's pending-deletion record. It builds a chat API from the portal chat config,
 * starts it and waits up to ten seconds for readiness before deleting. The API is stopped in every
 * case, and errors are logged and reported as a failed result.
 */
package ru.zalvitia.smartstaff.data.chat.work

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

import ru.zalvitia.smartstaff.core.domain.features.ChatConfig
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.api.ChatApi
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

import app.chat.db.TopicDeletedDbModel

class DeleteTopicWork(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // A missing topic throws here, which the outer catch logs before returning failure.
            val topic = inputData.getString(TOPIC_PARAM)
                ?: throw IllegalArgumentException("Topic was not provided")

            // The deletion marker is cleared whether or not the deletion succeeded
            try {
                val chatConfig = PortalFeaturesRepository.chatFeature.chatConfig
                    ?: throw IllegalStateException("No chat config was found")
                deleteTopic(chatConfig, topic)
            } catch (e: Throwable) {
                // The marker is cleared on failure too, then the error is rethrown so the outer
                // catch can log it.
                deleteTopicDeleted(topic)
                throw e
            }

            deleteTopicDeleted(topic)
            Result.success()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the worker stops instead of reporting failure.
            throw e
        } catch (e: Throwable) {
            logError(e)
            Result.failure()
        }
    }

    private suspend fun deleteTopic(chatConfig: ChatConfig, topic: String) {
        val chatApi = ChatApi(chatConfig)

        try {
            // On timeout this throws TimeoutCancellationException, a CancellationException, which
            // the outer catch rethrows rather than logs.
            withTimeout(DELETE_TIMEOUT_MS) {
                chatApi.start()
                // Waits until the chat is ready, then deletes the topic remotely and locally
                chatApi.isReadyFlow.filter { it }
                    .onEach {
                        chatApi.topicApi.deleteTopic(topic)
                        SmartStaffDatabase.database.topicDao.deleteByTopic(listOf(topic))
                    }
                    .first()
            }
        } finally {
            // Runs after success, error or timeout.
            chatApi.stop()
        }
    }

    private suspend fun deleteTopicDeleted(topic: String) {
        SmartStaffDatabase.database.topicDeletedDao.delete(
            TopicDeletedDbModel(topic, false)
        )
    }

    companion object {
        const val TOPIC_PARAM = "topic"

        private const val DELETE_TIMEOUT_MS = 10_000L

        /**
         * Gives one name per topic, for example "delete-topic-42" for topic "42".
         */
        fun getUniqueName(topic: String): String {
            return "delete-topic-$topic"
        }
    }
}
