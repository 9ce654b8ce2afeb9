/*
 * Delivers the FCM token to the server: it reads the token on the IO dispatcher and tries a direct
 * send first. An error reply or a failed call hands the token to a WorkManager request that waits
 * for a network and retries. The object is its own CoroutineScope whose context is only
 * Dispatchers.IO, so each launched coroutine has no parent job. Queued sends share one tag, and
 * executeSendFirebaseTokenRequest cancels them before enqueueing, so only one pending request is
 * left.
 */
package ru.zalvitia.smartstaff.data.firebase

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.FirebaseTokenRepository

object SendFirebaseTokenDelegate : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Returns the launched Job. A blank token is only logged, and nothing is sent or queued.
     */
    fun retrieveFirebaseToken() = launch {
        val token = FirebaseTokenRepository.getFirebaseToken()

        if (token.isNotBlank()) {
            // A reply without isError ends the flow with no worker queued.
            FirebaseTokenRepository.sendFirebaseToken(token).subscribe(
                { if (it.isError) executeSendFirebaseTokenRequest(token) },
                {
                    // A failed direct send, or an error reply above, falls back to a worker that
                    // waits for a network and retries.
                    executeSendFirebaseTokenRequest(token)
                    logError(this@SendFirebaseTokenDelegate, it)
                }
            )
        } else {
            logError(this@SendFirebaseTokenDelegate, Exception("fcm token is null!"))
        }
    }

    /**
     * It is public, so callers can queue a send directly without the first direct attempt.
     */
    fun executeSendFirebaseTokenRequest(token: String) {
        WorkManager.getInstance(BasicApp.context).apply {
            // Cancels the earlier token sends alone, so only the newest token stays queued.
            cancelAllWorkByTag(SendFirebaseTokenWorker.SEND_TOKEN_WORK_MANAGER_TAG)
            enqueue(provideSendFirebaseTokenRequest(token))
        }
    }

    private fun provideSendFirebaseTokenRequest(token: String): OneTimeWorkRequest {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The worker reads the token back under this same key, and a missing value makes it fail.
        val inputData = workDataOf(SendFirebaseTokenWorker.FIREBASE_TOKEN_KEY to token)

        return OneTimeWorkRequestBuilder<SendFirebaseTokenWorker>()
            .setInputData(inputData)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10.seconds.inWholeMilliseconds,
                TimeUnit.MILLISECONDS
            )
            .addTag(SendFirebaseTokenWorker.SEND_TOKEN_WORK_MANAGER_TAG)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
    }
}
