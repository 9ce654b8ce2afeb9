/*
 * Reports the server address to Firebase Analytics as the "Server" user property, normalised to a
 * lowercase https form; clearUserData sets it to an empty string.
 */
package ru.zalvitia.smartstaff.repositories

import com.google.firebase.analytics.FirebaseAnalytics

import ru.zalvitia.smartstaff.BasicApp

object FirebaseAnalyticsRepository {
    private const val ANALYTICS_SERVER_KEY = "Server"
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(BasicApp.context)

    private fun formatUrl(url: String): String {
        var result = url.lowercase()

        // Отрезаем протокол
        val position = result.indexOf("://")
        result = result.substring(position + 1)

        // Убираем слэши в начале и в конце строки
        result = result.trim('/')

        return "https://$result"
    }

    fun setServer(serverUrl: String) = firebaseAnalytics.setUserProperty(ANALYTICS_SERVER_KEY, formatUrl(serverUrl))

    fun clearUserData() = firebaseAnalytics.setUserProperty(ANALYTICS_SERVER_KEY, "")
}
