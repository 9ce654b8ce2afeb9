/*
 * Keeps a once-only record of tooltip ids in a preference store.
 */
package ru.zalvitia.smartstaff.repositories

import android.content.SharedPreferences
import androidx.core.content.edit
import securestore.SecurePreferences

object TooltipRepository {

    private val tooltipPreferences: SharedPreferences =
        SecurePreferences.permTooltipPrefs

    /**
     * Returns false on the first call for an id and stores that id; any later call finds the key
     * and returns true.
     */
    fun show(tooltipId: String): Boolean {
        if (tooltipPreferences.contains(tooltipId)) {
            return true
        }
        tooltipPreferences.edit { putBoolean(tooltipId, true) }
        return false
    }
}
