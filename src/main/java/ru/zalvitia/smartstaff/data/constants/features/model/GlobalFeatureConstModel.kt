/*
 * Defines the global feature constants as enum entries, each carrying a lookup key, a
 * supportedVersion number and a human-readable description.
 */
package ru.zalvitia.smartstaff.data.constants.features.model

import featureconstants.FeatureConstant

enum class GlobalFeatureConstModel(
    override val key: String,
    override val supportedVersion: Double,
    override val description: String,
) : FeatureConstant {

    FEATURE_UNIVERSAL_LOGIN(
        key = "isUniversalLoginEnabled",
        supportedVersion = 1.0,
        description = "Универсальный вход"
    ),

}
