/*
 * Checks whether the app may post notifications and prompts the user at most once for each tag. On
 * API 33 and above this uses the POST_NOTIFICATIONS runtime permission; below that it uses the
 * system-wide notification switch. The prompt is either the runtime permission request or
 * NotificationsPermissionsDialog. requestNotificationPermission falls back to the app's
 * notification settings screen when a runtime request is not possible.
 */
package ru.zalvitia.smartstaff.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import securestore.SecurePreferences
import ru.zalvitia.smartstaff.ui.notification_permissions.NotificationsPermissionsDialog

object NotificationPermissionHelper {

    /**
     * Returns true when notifications are enabled or when this tag has already prompted the user
     * once; returns false only on the call that shows a prompt.
     */
    fun FragmentActivity.checkNotificationsEnabled(tag: String, requestPermission: Boolean): Boolean {
        val enabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
        return if (enabled) {
            true // Уведомления включены
        } else {
            val prefs = SecurePreferences.notificationPermissionPrefs
            var alreadyRequested = prefs.getBoolean(tag, false)
            if (alreadyRequested) {
                true
            } else {
                // The tag is saved before prompting, so a second call with the same tag returns
                // true and never prompts again.
                prefs.edit {
                    putBoolean(tag, true)
                }
                // Below API 33, or when requestPermission is false, the in-app dialog is shown
                // instead of the system permission prompt.
                if (requestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestNotificationPermission()
                } else {
                    NotificationsPermissionsDialog.show(supportFragmentManager)
                }
                false // Уведомления выключены
            }
        }
    }

    /**
     * Before API 26, the settings screen reads the package name and uid from the app_package and
     * app_uid extras; from API 26 on it reads EXTRA_APP_PACKAGE.
     */
    fun FragmentActivity.openNotificationSettings() {
        Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
            } else {
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
            startActivity(this)
        }
    }

    /**
     * Below API 33 there is no runtime permission to ask for, so the settings screen opens
     * directly.
     */
    fun FragmentActivity.requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val prefs = SecurePreferences.notificationPermissionPrefs
            val firstRequest = prefs.getBoolean("notifications_permission_request", false)
            // shouldShowRequestPermissionRationale returns false both before the first request and
            // after the user has permanently denied the permission, so the saved flag is needed to
            // tell these cases apart.
            val isDenied = !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            // If the flag is false, the permission is requested; if the flag is true and no
            // rationale is due, the settings screen opens instead.
            if (!firstRequest || !isDenied) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 328)
            } else {
                openNotificationSettings()
            }
        } else {
            openNotificationSettings()
        }
    }
}
