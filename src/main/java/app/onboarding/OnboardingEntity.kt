/*
 * Serializable record of whether an onboarding with a given page count was shown; `SerialName`
 * pins its serialized type name.
 */
package app.onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId

@Serializable
@SerialName("ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingEntity")
data class OnboardingEntity(
    val onboardingId: OnboardingId,
    val pagesCount: Int,
    val isShowed: Boolean
)
