/*
 * Serves the portal's feature flags by building on the shared FeaturesRepository with a portal
 * constants source and two secure preference stores. Flags are loaded through the API that
 * findNonGostApi returns. getFeature wraps three keys in richer entity types, and the typed
 * properties cast its result to match. Through those properties the object also acts as the
 * CurrentAppUpdateRepository and the PasswordExpirationRepository.
 */
package ru.zalvitia.smartstaff.repositories.features

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.data.api.model.FeatureNetworkModel
import ru.zalvitia.smartstaff.core.domain.features.AppUpdateFeatureEntity
import ru.zalvitia.smartstaff.core.domain.features.ChatFeatureEntity
import ru.zalvitia.smartstaff.core.domain.features.FeatureEntity
import ru.zalvitia.smartstaff.core.domain.features.FeatureKey
import ru.zalvitia.smartstaff.core.domain.features.PasswordExpirationFeatureEntity
import ru.zalvitia.smartstaff.data.api.findNonGostApi
import ru.zalvitia.smartstaff.data.constants.features.PortalFeatureConstantsDataSource
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.app_update.CurrentAppUpdateRepository
import ru.zalvitia.smartstaff.repositories.expired_password.PasswordExpirationRepository
import securestore.SecurePreferences

object PortalFeaturesRepository : FeaturesRepository(
    PortalFeatureConstantsDataSource(),
    SecurePreferences.featuresPrefs,
    SecurePreferences.permLocalFeaturesPrefs,
), CurrentAppUpdateRepository, PasswordExpirationRepository {

    override fun getFeature(key: FeatureKey): FeatureEntity {
        val feature = super.getFeature(key)
        // The key is cast to PortalFeatureConstModel, so passing a key of any other type throws
        // ClassCastException. Because this when has no else branch, it must name every constant. A
        // new constant will not compile until it is placed in one of these groups.
        return when (key as PortalFeatureConstModel) {
            PortalFeatureConstModel.FEATURE_HOLIDAY_REQUESTS,
            PortalFeatureConstModel.FEATURE_MY_TASKS,
            PortalFeatureConstModel.FEATURE_NEW_YEAR,
            PortalFeatureConstModel.FEATURE_CALCULATOR,
            PortalFeatureConstModel.FEATURE_DSS,
            PortalFeatureConstModel.FEATURE_MENTIONS,
            PortalFeatureConstModel.FEATURE_NEW_V6_COMMENTS,
            PortalFeatureConstModel.FEATURE_METRICS,
            PortalFeatureConstModel.FEATURE_DISABLE_SSL_CHECK,
            PortalFeatureConstModel.FEATURE_GOST,
            -> feature
            // Only these three keys get a wrapper around the base feature. Every other key returns
            // the base entity unchanged.
            PortalFeatureConstModel.FEATURE_CHAT -> ChatFeatureEntity(feature)
            PortalFeatureConstModel.FEATURE_APP_UPDATE -> AppUpdateFeatureEntity(feature)
            PortalFeatureConstModel.FEATURE_PASSWORD_EXPIRATION -> PasswordExpirationFeatureEntity(feature)
        }
    }

    /**
     * The cast holds because getFeature maps FEATURE_CHAT to ChatFeatureEntity. Each read calls
     * getFeature again, and this object caches nothing itself.
     */
    val chatFeature
        get() = getFeature(PortalFeatureConstModel.FEATURE_CHAT) as ChatFeatureEntity

    override val currentAppUpdateInfo: AppUpdateFeatureEntity
        get() = getFeature(PortalFeatureConstModel.FEATURE_APP_UPDATE) as AppUpdateFeatureEntity

    override val passwordExpirationFeatureEntity: PasswordExpirationFeatureEntity
        get() = getFeature(PortalFeatureConstModel.FEATURE_PASSWORD_EXPIRATION) as PasswordExpirationFeatureEntity

    /**
     * The API is looked up on every call. handleResponse turns the raw response into the list of
     * network models.
     */
    override suspend fun loadFeaturesInternal(): List<FeatureNetworkModel> {
        val api = findNonGostApi()
        return handleResponse(api.getFeatures())
    }
}
