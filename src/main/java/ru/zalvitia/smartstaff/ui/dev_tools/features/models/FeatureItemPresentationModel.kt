package ru.zalvitia.smartstaff.ui.dev_tools.features.models

import ru.zalvitia.smartstaff.core.domain.features.FeatureEntity
import ru.zalvitia.smartstaff.core.domain.features.FeatureKey

/** One feature row of the dev tools: its key and description, whether it is on, and whether the portal configures it. */
data class FeatureItemPresentationModel(
    val key: FeatureKey,
    val description: String,
    val isEnabled: Boolean,
    val isConfiguredRemotely: Boolean
) {
    companion object {
        fun from(feature: FeatureEntity) = FeatureItemPresentationModel(
            key = feature.key,
            description = feature.description ?: feature.key.key,
            isEnabled = feature.isEnabled,
            isConfiguredRemotely = feature.isConfiguredRemotely
        )
    }
}
