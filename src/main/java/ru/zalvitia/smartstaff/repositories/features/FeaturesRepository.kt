/*
 * Builds FeatureEntity values by merging built-in feature definitions with two preference stores:
 * features fetched from a server, kept as JSON, and on-device boolean overrides. Subclasses supply
 * the fetch, loadFeatures saves it to the remote store, and getFeature reads both stores
 * synchronously. getFeatureFlow rebuilds the entity whenever either store's entry for the key
 * changes.
 */
package ru.zalvitia.smartstaff.repositories.features

import android.content.SharedPreferences
import androidx.core.content.edit
import com.fredporciuncula.flow.preferences.FlowSharedPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.data.api.model.FeatureNetworkModel
import ru.zalvitia.smartstaff.core.domain.features.FeatureEntity
import ru.zalvitia.smartstaff.core.domain.features.FeatureKey
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.constants.features.FeatureConstantsDataSource

abstract class FeaturesRepository(
	private val featureConstantsDataSource: FeatureConstantsDataSource,
	private val remoteFeaturesPreferences: SharedPreferences,
	private val localFeaturesPreferences: SharedPreferences
) {
	private val flowRemoteFeaturesPreferences = FlowSharedPreferences(remoteFeaturesPreferences)
	private val flowLocalFeaturesPreferences = FlowSharedPreferences(localFeaturesPreferences)
	
	/**
	 * Returns null when nothing is stored under the key or the stored value is not a string.
	 */
	private fun getRemoteFeature(key: FeatureKey): FeatureNetworkModel? {
		return try {
			remoteFeaturesPreferences.getString(key.key, null)
				?.let { jsonFormat.decodeFromString<FeatureNetworkModel?>(it) }
		} catch (e: ClassCastException) {
			null
		}
	}
	
	/**
	 * Null means no override, which is kept apart from an explicit false.
	 */
	private fun isFeatureEnabledLocally(key: FeatureKey): Boolean? =
		if (localFeaturesPreferences.contains(key.key))
			localFeaturesPreferences.getBoolean(key.key, false)
		else
			null
	
	/**
	 * Each feature goes under its own key; keys missing from the list keep their earlier values,
	 * so an empty list changes nothing.
	 */
	private fun store(features: List<FeatureNetworkModel>) =
		remoteFeaturesPreferences.edit {
			features.forEach { putString(it.key, jsonFormat.encodeToString(it)) }
		}
	
	private fun throwKeyNotFound(key: FeatureKey): Nothing =
		throw Exception("FeatureKey [${key.key}] is not found")
	
	abstract suspend fun loadFeaturesInternal(): List<FeatureNetworkModel>
	
	fun enableFeature(key: FeatureKey, enabled: Boolean) {
		if (featureConstantsDataSource.get(key) == null) {
			throwKeyNotFound(key)
		}
		localFeaturesPreferences.edit().putBoolean(key.key, enabled).apply()
	}
	
	open fun getFeature(key: FeatureKey): FeatureEntity {
		val featureConstant = featureConstantsDataSource.get(key)
			.let { featureConstant ->
				featureConstant ?: throwKeyNotFound(key)
			}
		val remoteFeature = getRemoteFeature(key)
		val featureEnabledLocally = isFeatureEnabledLocally(key)
		
		// The definition's description wins unless it is blank after trimming; a version string of
		// "2.1" becomes 2.1, while "2.1.3" becomes null.
		return FeatureEntity(
			key = key,
			description = featureConstant.description.trim().ifBlank { null }
				?: remoteFeature?.description,
			data = remoteFeature?.data,
			isEnabledRemotely = remoteFeature?.isEnabled,
			isEnabledLocally = featureEnabledLocally,
			supportedVersion = featureConstant.supportedVersion,
			remoteVersion = remoteFeature?.version?.toDoubleOrNull()
		)
	}
	
	/**
	 * The two raw values only signal changes; distinctUntilChanged skips repeats of the same pair
	 * and each emission rereads the full entity.
	 */
	fun getFeatureFlow(key: FeatureKey): Flow<FeatureEntity> =
		combine(
			flowRemoteFeaturesPreferences.getString(key.key, "").asFlow(),
			flowLocalFeaturesPreferences.getBoolean(key.key, false).asFlow(),
			::Pair
		).distinctUntilChanged().map { getFeature(key) }
	
	fun getFeatures(): List<FeatureEntity> =
		featureConstantsDataSource.getAll().map { getFeature(it) }
	
	// On failure the error is logged and an empty list is stored
	suspend fun loadFeatures() = withContext(Dispatchers.IO) {
		val features = try {
			loadFeaturesInternal()
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			logError(e)
			emptyList()
		}
		store(features)
	}
	
	/**
	 * Drops only local overrides; fetched remote features stay.
	 */
	fun resetFeatures() {
		localFeaturesPreferences.edit().clear().apply()
	}
}
