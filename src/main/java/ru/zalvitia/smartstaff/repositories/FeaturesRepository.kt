/*
 * Keeps feature flags in two preference stores: remote flags fetched from the API, and local
 * overrides set on the device. A flag's value is its local override if one exists, else its remote
 * value, else false. The keys always come from FeatureNetworkModel.features. loadFeatures replaces
 * every remote flag with the fetched list and swallows any failure. The local store changes only
 * through enableFeatureLocally and resetFeaturesLocally.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.core.content.edit

import com.f2prateek.rx.preferences2.RxSharedPreferences

import com.google.firebase.messaging.MessagingAnalytics

import io.reactivex.Completable
import io.reactivex.Observable

import securestore.SecurePreferences
import app.core.common.domain.features.entity.FeatureRecord

import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.features.FeatureNetworkModel

object FeaturesRepository {

    private val featuresPreferences = SecurePreferences.featuresPrefs
    private val localFeaturesPreferences = SecurePreferences.permLocalFeaturesPrefs

    private val rxLocalFeaturesPreferences: RxSharedPreferences =
            RxSharedPreferences.create(localFeaturesPreferences)

    private fun getFeatureKeys(): Set<String> = FeatureNetworkModel.features.keys

    /**
     * Returns null rather than false when the key was never stored, so callers can tell a missing
     * override from an explicit false.
     */
    private fun isFeatureEnabledLocally(key: String): Boolean? =
            if (!localFeaturesPreferences.contains(key)) {
                null
            } else {
                localFeaturesPreferences.getBoolean(key, false)
            }

    private fun isFeatureEnabledRemotely(key: String): Boolean? =
            if (!featuresPreferences.contains(key)) {
                null
            } else {
                featuresPreferences.getBoolean(key, false)
            }

    private fun updateFeaturesLocally(features: List<FeatureRecord>): Completable =
            Completable.fromAction {
                featuresPreferences.edit {
                    // Clears first, so flags missing from the new list do not keep an old value.
                    clear()
                    features.forEach { (key, enabled) ->
                        putBoolean(key, enabled)
                    }
                }
            }

    fun enableFeatureLocally(key: String, enabled: Boolean) = localFeaturesPreferences.edit {
        putBoolean(key, enabled)
    }

    fun getFeatures(): List<FeatureRecord> = getFeatureKeys().map { key ->
        FeatureRecord(
                key = key,
                enabled = isFeatureEnabled(key)
        )
    }

    /**
     * Lists only keys that have a stored override. Keys without one are skipped, not reported as
     * false.
     */
    fun getLocalFeatures(): List<FeatureRecord> = getFeatureKeys().mapNotNull { key ->
        isFeatureEnabledLocally(key)?.let { enabled -> FeatureRecord(key, enabled) }
    }

    fun getRemoteFeatures(): List<FeatureRecord> = getFeatureKeys().mapNotNull { key ->
        isFeatureEnabledRemotely(key)?.let { enabled -> FeatureRecord(key, enabled) }
    }

    fun isFeatureEnabled(key: String): Boolean =
            isFeatureEnabledLocally(key) ?: isFeatureEnabledRemotely(key) ?: false

    /**
     * Emits the local override and its later changes. When no override exists, the remote value
     * read at call time is the default, so a later remote update shows only after a new call.
     */
    fun isFeatureEnabledObservable(key: String): Observable<Boolean> =
            rxLocalFeaturesPreferences
                    .getBoolean(key, isFeatureEnabledRemotely(key) ?: false)
                    .asObservable()

    fun loadFeatures(): Completable = findApi()
            .getFeatures()
            .map { data -> handleResponse(data) }
            // logs the failure and then completes without touching the stored flags
            .doOnError { error -> MessagingAnalytics.K1(this, error) }
            .map(FeatureRecord.Companion::from)
            .flatMapCompletable { features -> updateFeaturesLocally(features) }
            .onErrorComplete()

    fun resetFeaturesLocally() = localFeaturesPreferences.edit {
        clear()
    }

}
