// Stand-in for the VK/RuStore review SDK's RuStoreReviewManager (ru.vk.store.sdk:review): a store service, answers "not installed".
package ru.vk.store.sdk.review

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.tasks.Task
import ru.vk.store.sdk.review.model.ReviewInfo

/**
 * The store app is not on this machine, so every request fails with RuStoreNotInstalledException.
 * Only a test may declare the store present ([setStoreInstalledForTest]).
 */
class RuStoreReviewManager(private val context: Context) {

    fun requestReviewFlow(): Task<ReviewInfo> = Task<ReviewInfo>().also {
        if (storeInstalled) it.setResult(ReviewInfo()) else it.setError(RuStoreNotInstalledException())
    }

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Unit> = Task<Unit>().also {
        if (storeInstalled) it.setResult(Unit) else it.setError(RuStoreNotInstalledException())
    }

    companion object {
        private var storeInstalled = false

        @VisibleForTesting
        @JvmStatic
        fun setStoreInstalledForTest(installed: Boolean) {
            storeInstalled = installed
        }
    }
}
