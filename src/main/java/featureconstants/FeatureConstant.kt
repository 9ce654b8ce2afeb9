package featureconstants

import ru.zalvitia.smartstaff.core.domain.features.FeatureKey

/**
 * A feature the app knows: its key, the highest remote version it supports and a description.
 */
interface FeatureConstant : FeatureKey {
    val supportedVersion: Double
    val description: String
}
