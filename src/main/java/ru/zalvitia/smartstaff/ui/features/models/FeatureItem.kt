/*
 * Builds the model for one feature row from a FeatureRecord. The caller supplies the remote-setup
 * flag, and the description resource is looked up by the record's key.
 */
package ru.zalvitia.smartstaff.ui.features.models

import app.core.common.data.remote.features.FeatureRecord

import ru.zalvitia.smartstaff.R

/**
 * description is null when the key has no entry in the map, and the adapter then shows the key
 * itself.
 */
data class FeatureItem(
    val key: String,
    val enabled: Boolean,
    val isSetupRemotely: Boolean,
    val description: Int?
) {
    companion object {
        fun from(feature: FeatureRecord, isSetupRemotely: Boolean): FeatureItem {
            return FeatureItem(
                key = feature.key,
                enabled = feature.enabled,
                isSetupRemotely = isSetupRemotely,
                description = featuresDescriptionMap[feature.key]
            )
        }

        /**
         * Lookup is an exact, case-sensitive match on the key, so "chat" maps to its string
         * resource while "Chat" gives null.
         */
        private val featuresDescriptionMap = mapOf(
            "chat" to R.string.feature_description_chat,
            "holidayRequests" to R.string.feature_description_holiday_requests,
            "tasks" to R.string.feature_description_my_tasks,
            "newYear" to R.string.feature_description_new_year,
            "calculator" to R.string.feature_description_calculator
        )
    }
}
