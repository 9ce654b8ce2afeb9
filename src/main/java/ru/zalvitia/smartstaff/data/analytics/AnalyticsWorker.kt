/*
 * Runs as a background job that uploads every stored analytics event in one batch and then clears
 * the store. Reading, sending and clearing all happen under the manager's mutex on the IO
 * dispatcher. A send error asks WorkManager to retry, and past the attempt limit the job fails.
 */
package ru.zalvitia.smartstaff.data.analytics

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.AnalyticsRepository

class AnalyticsWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // runAttemptCount starts at zero, so attempts 0 through 3 run and the fifth start fails
        // without sending.
        return if (runAttemptCount > 3) {
            Result.failure()
        } else {
            sendAnalytics()
        }
    }

    // Under the manager's lock, so an event stored between the read and the clear is not cleared.
    private suspend fun sendAnalytics(): Result = AnalyticsManager.mutex.withLock { withContext(Dispatchers.IO) r@{
        val analyticsObjectList = AnalyticsRepository.getAnalyticsObjects()
        // An empty store ends the run as a failure.
        if (analyticsObjectList.isEmpty()) return@r Result.failure()

        var result: Result = Result.failure()
        flow {
            val objects = AnalyticsObject.from(analyticsObjectList)
            AnalyticsRepository.sendAnalytics(objects)
            emit(Unit)
        }
            .onCompletion { error ->
                result = when (error) {
                    // The store is cleared only when the send finished without throwing, so failed
                    // events stay stored for the retry.
                    null -> {
                        AnalyticsRepository.clearAnalyticsObject()
                        Result.success()
                    }
                    else -> {
                        this@AnalyticsWorker.logError(error)
                        Result.retry()
                    }
                }
            }
            .catchAndLog(this) { _ ->
                result = Result.retry()
            }
            .launchIn(this)
            .join()
        result
    } }
}
