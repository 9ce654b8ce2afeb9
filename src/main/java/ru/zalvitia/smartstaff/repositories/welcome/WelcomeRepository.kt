/*
 * Stores and clears a username taken from authorization in the welcome-animation preferences, and
 * reports the current hour of day.
 */
package ru.zalvitia.smartstaff.repositories.welcome

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Calendar
import securestore.SecurePreferences

object WelcomeRepository {

    private const val PREF_KEY_WELCOME_USER_NAME_FROM_AUTH = "u"

    private val welcomeAnimationPreferences: SharedPreferences =
        SecurePreferences.welcomeAnimationPrefs


    /**
     * Hour from 0 to 23 in the device's default time zone, read fresh on each call.
     */
    fun getCurrentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    fun saveExtractedUsernameFromAuthorization(username: String) {
        welcomeAnimationPreferences.edit {
            putString(PREF_KEY_WELCOME_USER_NAME_FROM_AUTH, username)
        }
    }

    fun removeExtractedUsernameFromAuthorization() {
        welcomeAnimationPreferences.edit {
            // Putting null removes the key, so the getter then returns its null default.
            putString(PREF_KEY_WELCOME_USER_NAME_FROM_AUTH, null)
        }
    }


    fun getExtractedUsernameFromAuthorization(): String? {
        return welcomeAnimationPreferences.getString(
            PREF_KEY_WELCOME_USER_NAME_FROM_AUTH,
            null
        )
    }

}
