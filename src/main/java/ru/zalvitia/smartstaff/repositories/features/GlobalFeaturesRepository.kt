/*
 * Singleton repository for global features: it pairs the global feature definitions with two
 * secure preference stores and fetches features from the global API.
 */
package ru.zalvitia.smartstaff.repositories.features

import ru.zalvitia.smartstaff.core.data.api.model.FeatureNetworkModel
import ru.zalvitia.smartstaff.data.api.findGlobalApi
import ru.zalvitia.smartstaff.data.constants.features.GlobalFeatureConstantsDataSource
import securestore.SecurePreferences

object GlobalFeaturesRepository : FeaturesRepository(
	featureConstantsDataSource = GlobalFeatureConstantsDataSource(),
	remoteFeaturesPreferences = SecurePreferences.permRemoteGlobalFeaturesPrefs,
	localFeaturesPreferences = SecurePreferences.permLocalGlobalFeaturesPrefs
) {
	/**
	 * Errors thrown here are logged by loadFeatures.
	 */
	override suspend fun loadFeaturesInternal(): List<FeatureNetworkModel> =
		findGlobalApi().getFeatures()
}
