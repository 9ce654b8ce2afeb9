/*
 * Reads and writes the next review date and the app version recorded for the review prompt, each
 * under its own key in dedicated secure preferences.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.core.content.edit
import securestore.SecurePreferences

/**
 * Объект, хранящий дату и версию приложения для запроса отзыва
 */
object ReviewRepository {

    private const val REVIEW_DATE = "review_date"
    private const val REVIEW_APP_VERSION = "review_app_version"
    private val appReviewPreferences = SecurePreferences.appReviewPrefs

    /**
     * @return версию приложения без точек, например: 4.4.0 -> 440
     */
    fun getCurrentAppVersion(): Int =
            "4.4.2876".trim().replace(".", "").toIntOrNull() ?: 0

    val nextReviewDate: Long?
        get() {
            val date = appReviewPreferences.getLong(REVIEW_DATE, 0)
            // contains tells a stored 0 apart from a missing key, which returns null instead.
            return if (appReviewPreferences.contains(REVIEW_DATE)) date else null
        }

    val reviewAppVersion: Int?
        get() {
            val version = appReviewPreferences.getInt(REVIEW_APP_VERSION, 0)
            return if (appReviewPreferences.contains(REVIEW_APP_VERSION)) version else null
        }

    fun updateAppReviewDate(date: Long) {
        appReviewPreferences.edit { putLong(REVIEW_DATE, date) }
    }

    fun updateReviewAppVersion(version: Int) {
        appReviewPreferences.edit { putInt(REVIEW_APP_VERSION, version) }
    }
}
