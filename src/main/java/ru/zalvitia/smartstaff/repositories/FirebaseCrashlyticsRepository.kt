/*
 * Attaches the portal address to Crashlytics reports as the "Server" custom key; clearUserData
 * overwrites it with an empty string rather than removing it.
 */
package ru.zalvitia.smartstaff.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseCrashlyticsRepository {
    private const val SERVER_CUSTOM_KEY = "Server"
    private val firebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun setServer(portalUrl: String) = firebaseCrashlytics.setCustomKey(SERVER_CUSTOM_KEY, portalUrl)

    fun clearUserData() = firebaseCrashlytics.setCustomKey(SERVER_CUSTOM_KEY, "")
}
