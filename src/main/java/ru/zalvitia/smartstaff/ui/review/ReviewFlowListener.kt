/*
 * Completes the Play review-info request for GooglePlayReviewLauncher. On success it starts the
 * review flow on the launcher's activity and resumes the waiting coroutine with true. On failure
 * it logs any exception and resumes with false.
 */
package ru.zalvitia.smartstaff.ui.review

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import ru.zalvitia.smartstaff.core.utils.logError

internal class ReviewFlowListener(
    private val manager: ReviewManager,
    private val launcher: GooglePlayReviewLauncher,
    private val cancellation: CancellableContinuation<Boolean>,
    private val scope: CoroutineScope
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            manager.launchReviewFlow(launcher.activity, reviewInfo)
            // Resumes right after the launch call without waiting for the launch task, so true
            // means only that the flow was started.
            cancellation.resume(true)
        } else {
            // A failed task with no exception still resumes with false, just without logging.
            task.exception?.let { scope.logError(it) }
            cancellation.resume(false)
        }
    }
}
