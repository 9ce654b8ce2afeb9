/*
 * Runs the queued token send: it reads the token from input data and calls the repository. An
 * error reply or a thrown error becomes Result.retry, which uses the request's backoff. Only a
 * missing token gives failure, which ends the work.
 */
package ru.zalvitia.smartstaff.data.firebase

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.FirebaseTokenRepository

class SendFirebaseTokenWorker(appContext: Context, workerParams: WorkerParameters) :
    RxWorker(appContext, workerParams) {

    /**
     * The delegate uses these keys to build, tag and cancel requests.
     */
    companion object {
        const val FIREBASE_TOKEN_KEY = "token"
        const val SEND_TOKEN_WORK_MANAGER_TAG = "SendTokenWorkManager"
    }

    override fun createWork(): Single<Result> {
        val token = inputData.getString(FIREBASE_TOKEN_KEY)

        return if (token != null) {
            FirebaseTokenRepository.sendFirebaseToken(token)
                .map {
                    if (it.isError) {
                        logError(this, IllegalStateException("Error after sending Firebase push token"))
                        Result.retry()
                    } else Result.success()
                }
                .onErrorReturn {
                    logError(this, it)
                    Result.retry()
                }
        } else Single.just(Result.failure())
    }
}
