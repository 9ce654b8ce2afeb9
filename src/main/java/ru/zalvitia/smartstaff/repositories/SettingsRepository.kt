/*
 * Stores the caller ID switch and exposes it as a Flow over the same preferences, so a write from
 * enableCallerId reaches collectors of isCallerIdEnabled. An unset value reads as false.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.core.content.edit
import com.fredporciuncula.flow.preferences.FlowSharedPreferences
import kotlinx.coroutines.flow.Flow
import securestore.SecurePreferences

object SettingsRepository {

    private const val CALLER_ID_KEY = "callerId"

    private val settingsPreferences = SecurePreferences.permSettingsPrefs
    private val flowSettingsPreferences = FlowSharedPreferences(settingsPreferences)

    fun enableCallerId(isEnabled: Boolean) {
        settingsPreferences.edit { putBoolean(CALLER_ID_KEY, isEnabled) }
    }

    /**
     * Предоставляет статус определителя номера звонящего
     */
    fun isCallerIdEnabled(): Flow<Boolean> =
            flowSettingsPreferences
                    .getBoolean(CALLER_ID_KEY, false).asFlow()
}
