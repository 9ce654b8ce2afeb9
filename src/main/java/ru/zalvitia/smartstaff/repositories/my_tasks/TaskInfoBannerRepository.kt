/*
 * Remembers closed info banners as a true flag per banner id in the secure preferences; isClosed
 * returns false for any id that close has not been called with.
 */
package ru.zalvitia.smartstaff.repositories.my_tasks

import android.content.SharedPreferences
import androidx.core.content.edit
import securestore.SecurePreferences

internal object TaskInfoBannerRepository {

    private val preference: SharedPreferences = SecurePreferences.taskInfoBannerPrefs

    fun close(bannerId: String) {
        preference.edit {
            putBoolean(bannerId, true)
        }
    }

    fun isClosed(bannerId: String): Boolean {
        return preference.getBoolean(bannerId, false)
    }
}
