package features

import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

/**
 * Whether a feature is on, read from its repository on every call, so a change of the stored
 * flags takes effect at once.
 */
object FeatureToggles {

    fun isEnabled(key: PortalFeatureConstModel): Boolean =
        PortalFeaturesRepository.getFeature(key).isEnabled

    fun isEnabled(key: GlobalFeatureConstModel): Boolean =
        GlobalFeaturesRepository.getFeature(key).isEnabled
}
