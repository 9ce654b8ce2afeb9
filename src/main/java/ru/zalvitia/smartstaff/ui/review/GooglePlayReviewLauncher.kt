/*
 * Launches the Google Play in-app review flow from an activity and suspends until the review-info
 * request completes. ReviewFlowListener resumes the coroutine and receives this launcher to reach
 * its activity.
 */
package ru.zalvitia.smartstaff.ui.review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class GooglePlayReviewLauncher(
    internal val activity: Activity
) : INativeReviewLauncher {
    override suspend fun launchNativeReviewDialog(): Boolean {
        // Switches to the main thread for the Play review calls.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val manager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
                val reviewFlowTask = manager.requestReviewFlow()
                // The scope passed is the withContext receiver, which the listener uses for error
                // logging; the coroutine stays suspended until onComplete resumes it.
                reviewFlowTask.addOnCompleteListener(
                    ReviewFlowListener(manager, this@GooglePlayReviewLauncher, continuation, this)
                )
            }
        }
    }
}
