package ru.zalvitia.smartstaff.data.api.model.features

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeatureNetworkModel(
    val key: String,
    @SerialName("enabled")
    val isRemoteEnabled: Boolean,
    val version: String
) {

    companion object {
        /**
         * Lookups in features match these exact strings, so key matching is case-sensitive.
         */
        const val FEATURE_CHAT = "chat"
        const val FEATURE_HOLIDAY_REQUESTS = "holidayRequests"
        const val FEATURE_NEW_YEAR = "newYear"
        const val FEATURE_MY_TASKS = "tasks"
        const val FEATURE_CALCULATOR = "calculator"

        // Feature versions supported by this app build
        val features = hashMapOf(
            FEATURE_CHAT to 1.0,
            FEATURE_HOLIDAY_REQUESTS to 2.0,
            FEATURE_MY_TASKS to 2.0,
            FEATURE_NEW_YEAR to 1.0,
            FEATURE_CALCULATOR to 2.0
        )
    }



    // Enabled when the remote flag is on and the app supports at least the requested version
    fun isFeatureEnabled(): Boolean {
        // A key missing from features, or a version that isn't a number, disables the feature. For
        // example, a required "2.1" against a supported 2.0 gives false.
        return features[key]?.let { supportedVersion ->
            version.toDoubleOrNull()?.let { requiredVersion ->
                isRemoteEnabled && supportedVersion >= requiredVersion
            } ?: false
        } ?: false
    }

}
