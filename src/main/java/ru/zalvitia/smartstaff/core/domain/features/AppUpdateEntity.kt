/*
 * Holds app version thresholds built from a string map of remote values.
 */
package ru.zalvitia.smartstaff.core.domain.features

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateEntity(
    val minimalOSVersion: Int,
    val recommendedVersion: Int,
    val minimalVersion: Int,
)  {
    companion object {
        private const val MINIMAL_VERSION_KEY = "minimalVersion"
        private const val RECOMMENDED_VERSION_KEY = "recommendedVersion"
        private const val MINIMAL_OS_VERSION_KEY = "minimalOSVersion"

        /**
         * Missing keys or a null map give 0. Non-numeric minimal or recommended versions throw
         * NumberFormatException, while a non-numeric OS version becomes 0.
         */
        fun from(data: Map<String, String>?): AppUpdateEntity {
            return AppUpdateEntity(
                minimalVersion = data?.get(MINIMAL_VERSION_KEY)?.toInt() ?: 0,
                recommendedVersion = data?.get(RECOMMENDED_VERSION_KEY)?.toInt() ?: 0,
                minimalOSVersion = data?.get(MINIMAL_OS_VERSION_KEY)?.toIntOrNull() ?: 0,
            )
        }
    }
}
