/*
 * Handles two settings actions: switching caller ID on or off, which also records its onboarding
 * as shown when switched on, and exposing whether the DSS feature is visible.
 */
package ru.zalvitia.smartstaff.interactors.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.SettingsRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

class SettingsInteractor {

    private val onboardings = OnboardingsInteractor

    suspend fun enableCallerId(enable: Boolean) {
        // The repository write and the onboarding update both run on the IO dispatcher, and the
        // function returns only after both have finished.
        withContext(Dispatchers.IO) {
            SettingsRepository.enableCallerId(enable)

            // Disabling caller ID leaves any earlier onboarding mark unchanged.
            if (enable)
                onboardings.markAsShowed(OnboardingId.CALLER_ID)
        }
    }

    /**
     * The repository flow is obtained on each call, but it is collected only when the returned
     * flow is collected.
     */
    fun isDssVisible(): Flow<Boolean> =
        DssVisibleFlow(PortalFeaturesRepository.getFeatureFlow(PortalFeatureConstModel.FEATURE_DSS))
}
