/*
 * Schedules and cancels deferred topic deletion through WorkManager, using one unique work name
 * per topic. A scheduled DeleteTopicWork waits six seconds and needs a network connection.
 * Cancelling uses the same unique name, so it stops a pending deletion for that topic.
 */
package ru.zalvitia.smartstaff.repositories.chat

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.work.DeleteTopicWork
import java.util.concurrent.TimeUnit

object ChatTopicTasksRepository {
    /**
     * 1_000 * 6 gives 6000 ms.
     */
    const val TOPIC_DELETION_DELAY_MS = 1_000 * 6L

    fun cancelDeleteTopicWork(topic: String) {
        WorkManager.getInstance(AppState.applicationContext).cancelUniqueWork(DeleteTopicWork.getUniqueName(topic))
    }

    suspend fun scheduleDeleteTopicWork(topic: String) = withContext<Unit>(Dispatchers.Default) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequestBuilder<DeleteTopicWork>()
            .setInitialDelay(TOPIC_DELETION_DELAY_MS, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .setInputData(workDataOf("topic" to topic))
            .build()

        // REPLACE means scheduling the same topic again drops any pending request and restarts the
        // six-second delay.
        WorkManager.getInstance(AppState.applicationContext).enqueueUniqueWork(
            DeleteTopicWork.getUniqueName(topic),
            ExistingWorkPolicy.REPLACE,
            request
        )
    }
}
