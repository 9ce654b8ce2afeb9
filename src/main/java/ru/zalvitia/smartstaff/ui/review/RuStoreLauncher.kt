package ru.zalvitia.smartstaff.ui.review

import androidx.fragment.app.FragmentActivity

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.core.utils.logError
import ru.rustore.sdk.core.tasks.a_2
import ru.vk.store.sdk.review.RuStoreReviewManager

class RuStoreLauncher(private val activity: FragmentActivity) : INativeReviewLauncher {

    /**
     * Resumes true only when both steps succeed and false on either failure; errors are logged,
     * never thrown.
     */
    override suspend fun launchNativeReviewDialog(): Boolean = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->

            val reviewManager =
                RuStoreReviewManager(activity.applicationContext)

            reviewManager
                .b()
                .a(createListenerToGetReviewInfo(reviewManager, activity, continuation))
        }
    }

    private fun createListenerToGetReviewInfo(
        reviewManager: RuStoreReviewManager,
        activity: FragmentActivity,
        continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    ): a_2<rl.a_2> =
        object : a_2<rl.a_2> {

            override fun onFailure(throwable: Throwable) {
                logError(this, throwable)
                continuation.resume(false)
            }

            // The second step is chained here, so the continuation is resumed only by its
            // listener, exactly once.
            override fun onSuccess(result: rl.a_2) {
                reviewManager
                    .a(activity, result)
                    .a(createLaunchReviewFlowListener(continuation))
            }
        }

    internal fun createLaunchReviewFlowListener(
        continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    ): a_2<Unit> =
        object : a_2<Unit> {

            override fun onFailure(throwable: Throwable) {
                logError(this, throwable)
                continuation.resume(false)
            }

            override fun onSuccess(result: Unit) {
                continuation.resume(true)
            }
        }

}
