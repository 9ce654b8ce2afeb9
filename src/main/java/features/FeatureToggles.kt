package features

import ru.zalvitia.smartstaff.core.domain.features.FeatureKey
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

/**
 * Whether a feature is on: global keys are read from GlobalFeaturesRepository, every other key from the portal's
 * feature list that PortalFeaturesRepository stores.
 */
object FeatureToggles {

    fun isEnabled(key: FeatureKey): Boolean = when (key) {
        is GlobalFeatureConstModel -> GlobalFeaturesRepository.getFeature(key)
        else -> PortalFeaturesRepository.getFeature(key)
    }.isEnabled
}
