/*
 * Reads and updates onboarding records from OnboardingsRepository on the IO dispatcher. It picks
 * the onboarding to show at startup and marks one as showed by saving a rebuilt entity.
 */
package ru.zalvitia.smartstaff.interactors.onboardings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.onboarding.OnboardingEntity
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.OnboardingsRepository

object OnboardingsInteractor {
    suspend fun getOnboardingForStartUp() = withContext(Dispatchers.IO) {
        // Takes the last startup onboarding not yet shown, or null if all are shown or the list is
        // empty.
        return@withContext OnboardingsRepository.getOnboardingsForStartUp()
            .lastOrNull {
                return@lastOrNull !it.isShowed
            }
    }

    suspend fun getOnboardings() = withContext(Dispatchers.IO) {
        return@withContext OnboardingsRepository.getOnboardings()
    }

    suspend fun markAsShowed(onboardingId: OnboardingId) = withContext(Dispatchers.IO) {
        val onboarding = OnboardingsRepository.getOnboardings()
            .firstOrNull {
                return@firstOrNull it.onboardingId == onboardingId
            } ?: return@withContext
        // Keeps the id and page count and passes true as the third value. An unknown id has
        // already returned above without saving.
        val updated = OnboardingEntity(
            onboarding.onboardingId,
            onboarding.pagesCount,
            true,
        )
        OnboardingsRepository.saveOnboarding(updated)
    }
}
