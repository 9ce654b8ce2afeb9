/*
 * Decides whether the user must update, should update or needs nothing, by comparing the remote
 * update settings with a fixed in-code build number and the device's SDK level. The checks run in
 * a set order and the first match wins: a disabled setting, then the OS floor, then the minimal
 * version, then the recommended version. The result for the recommended version can also depend on
 * a per-destination last-seen record.
 */
package ru.zalvitia.smartstaff.interactors.app_update

import android.os.Build
import ru.zalvitia.smartstaff.repositories.app_update.AppUpdateRepositoryImpl
import ru.zalvitia.smartstaff.repositories.app_update.CurrentAppUpdateRepository
import ru.zalvitia.smartstaff.repositories.app_update.LastSeenAppUpdateRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

class AppUpdateInteractor {

    val lastSeenUpdateRepository: LastSeenAppUpdateRepository =
        AppUpdateRepositoryImpl
    val currentAppUpdateRepository: CurrentAppUpdateRepository = PortalFeaturesRepository

        /**
         * Example with currentVersion 2876: minimalVersion 2900 gives REQUIRED_UPDATE. With
         * minimalVersion 2800 and recommendedVersion 2900, the result is AVAILABLE_UPDATE unless
         * the last-seen record for this destination equals the current entity.
         */
        fun resolveUpdateType(destination: AppUpdateDestination): AppUpdateType {
            val currentVersion = 2876
            val systemVersion = Build.VERSION.SDK_INT
            val currentAppUpdateInfo = currentAppUpdateRepository.currentAppUpdateInfo
            if (!currentAppUpdateInfo.isEnabled) return AppUpdateType.NOT_REQUIRED

            val appUpdateEntity = currentAppUpdateInfo.appUpdateEntity
            // This check comes before the version checks, so a device below the OS floor never
            // gets REQUIRED_UPDATE, however old the app is.
            if (appUpdateEntity.minimalOSVersion > systemVersion) {
                return AppUpdateType.NOT_REQUIRED
            }

            if (appUpdateEntity.minimalVersion > currentVersion) {
                return AppUpdateType.REQUIRED_UPDATE
            }

            // The whole entity is compared, not just a number, so any change to the remote entity
            // makes the prompt eligible again.
            if (appUpdateEntity.recommendedVersion > currentVersion
                && lastSeenUpdateRepository.getLastSeenVersion(destination) != appUpdateEntity
            ) {
                return AppUpdateType.AVAILABLE_UPDATE
            }
            return AppUpdateType.NOT_REQUIRED
        }

    /**
     * Each destination is passed to getLastSeenVersion, so APP_START and SETTINGS are checked
     * against their own last-seen records.
     */
    enum class AppUpdateDestination(val label: String) {
        APP_START("Start"),
        SETTINGS("Settings")
    }
}
