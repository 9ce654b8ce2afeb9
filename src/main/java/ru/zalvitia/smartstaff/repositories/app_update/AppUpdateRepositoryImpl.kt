/*
 * Stores, for each update destination, the last app update entity the user has seen, as a JSON
 * string in the app-update preferences from SecurePreferences. updateLastSeenVersion encodes the
 * entity and writes it. getLastSeenVersion reads the string back, decodes it as a string map and
 * builds the entity through AppUpdateEntity.from, returning null when nothing is stored.
 */
package ru.zalvitia.smartstaff.repositories.app_update

import android.content.SharedPreferences
import androidx.core.content.edit
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.domain.features.AppUpdateEntity
import ru.zalvitia.smartstaff.core.utils.extensions.getStringPref
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor.AppUpdateDestination
import securestore.SecurePreferences
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object AppUpdateRepositoryImpl : LastSeenAppUpdateRepository {
    private const val PREVIOUS_SAVED_VERSION = "previous_app_version"

    private val storedPreferences: SharedPreferences = SecurePreferences.appUpdatePrefs

    /**
     * Each destination label gets its own key, so destination labels never overwrite each other's
     * record.
     */
    private fun getPreferenceKey(destination: AppUpdateDestination) = "${PREVIOUS_SAVED_VERSION}_${destination.label}"

    override fun getLastSeenVersion(destination: AppUpdateDestination): AppUpdateEntity? {
        val appUpdateEntityString = storedPreferences.getStringPref(getPreferenceKey(destination), "")
        if (appUpdateEntityString.isNotEmpty()) {
            try {
                val appUpdateEntityMap = jsonFormat.decodeFromString<Map<String, String>?>(appUpdateEntityString)
                return AppUpdateEntity.from(appUpdateEntityMap)
            } catch (e: SerializationException) {
                logError(this, e)
            }
        }

        return null
    }

    override fun updateLastSeenVersion(destination: AppUpdateDestination, entity: AppUpdateEntity) {
        storedPreferences.edit {
            val entityValue = jsonFormat.encodeToString(entity)
            putString(getPreferenceKey(destination), entityValue)
        }
    }
}
