/*
 * Picks a store's review launcher from the app's installer, runs it on the main thread, and logs
 * an analytics event when it reports success. RuStore installs use RuStoreLauncher. All other
 * installs use Google Play only if Play Services are available.
 */
package ru.zalvitia.smartstaff.ui.review

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.utils.StoreUtils

object NativeReviewFactory {
    suspend fun openAppReviewDialog(activity: FragmentActivity, nameOfAction: String): Boolean =
        withContext(Dispatchers.Main) {
            val result =
                if (StoreUtils.getInstallerPackage(activity) != StoreUtils.Store.RUSTORE.packageName) {
                    val status =
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                    // Without usable Play Services the result is false and no launch is attempted.
                    if (status == ConnectionResult.SUCCESS)
                        GooglePlayReviewLauncher(activity).launchNativeReviewDialog()
                    else false
                } else {
                    RuStoreLauncher(activity).launchNativeReviewDialog()
                }
            // The event fires only for a true result, tagged with the caller's nameOfAction; false
            // results are returned without tracking.
            if (result) AnalyticsManager.trackEvent(
                AnalyticsObject(
                    module = "app evaluation",
                    type = "alert",
                    name = "native app review alert",
                    event = "show",
                    data = mapOf("nameOfAction" to nameOfAction)
                )
            )
            result
        }
}
