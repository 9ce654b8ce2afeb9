/*
 * Turns the RuStore review SDK's two callback steps into one suspend call that reports whether the
 * in-app review was shown. launchNativeReviewDialog builds a review manager and requests review
 * info. On success, the first listener launches the review flow on the activity with that info,
 * and the second listener resumes with true. A failure at either step is logged and resumes with
 * false, so each path resumes the continuation exactly once.
 */
package ru.zalvitia.smartstaff.ui.review

import androidx.fragment.app.FragmentActivity

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.core.utils.logError
import ru.rustore.sdk.core.tasks.OnCompleteListener
import ru.vk.store.sdk.review.RuStoreReviewManager
import ru.vk.store.sdk.review.model.ReviewInfo

class RuStoreLauncher(private val activity: FragmentActivity) : INativeReviewLauncher {

    override suspend fun launchNativeReviewDialog(): Boolean = withContext(Dispatchers.Main) {
        // Suspends until one of the listeners below resumes it; SDK failures come back as false
        // instead of being thrown.
        suspendCancellableCoroutine { continuation ->

            val reviewManager =
                RuStoreReviewManager(activity.applicationContext)

            reviewManager
                .requestReviewFlow()
                .addOnCompleteListener(createListenerToGetReviewInfo(reviewManager, activity, continuation))
        }
    }

    private fun createListenerToGetReviewInfo(
        reviewManager: RuStoreReviewManager,
        activity: FragmentActivity,
        continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    ): OnCompleteListener<ReviewInfo> =
        object : OnCompleteListener<ReviewInfo> {

            override fun onFailure(throwable: Throwable) {
                logError(this, throwable)
                continuation.resume(false)
            }

            override fun onSuccess(result: ReviewInfo) {
                // This second step needs the activity itself, while the manager was built from its
                // application context.
                reviewManager
                    .launchReviewFlow(activity, result)
                    .addOnCompleteListener(createLaunchReviewFlowListener(continuation))
            }
        }

    internal fun createLaunchReviewFlowListener(
        continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    ): OnCompleteListener<Unit> =
        object : OnCompleteListener<Unit> {

            override fun onFailure(throwable: Throwable) {
                logError(this, throwable)
                continuation.resume(false)
            }

            override fun onSuccess(result: Unit) {
                continuation.resume(true)
            }
        }

}
