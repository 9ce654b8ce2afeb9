package ru.zalvitia.smartstaff.repositories

import ge.f_2

object FirebaseCrashlyticsRepository {
    private const val SERVER_CUSTOM_KEY = "Server"
    private val firebaseCrashlytics = f_2.a()

    fun setServer(portalUrl: String) = firebaseCrashlytics.c(portalUrl)

    /**
     * Passes an empty string where setServer passes the portal URL.
     */
    fun clearUserData() = firebaseCrashlytics.c("")
}
