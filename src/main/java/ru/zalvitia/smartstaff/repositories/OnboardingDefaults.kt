/*
 * Provides four preset onboarding entities, each keyed by its own OnboardingId, all created once
 * when the object is first accessed.
 */
package ru.zalvitia.smartstaff.repositories

import app.onboarding.OnboardingEntity
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId

internal object OnboardingDefaults {
    val callerId = OnboardingEntity(
        OnboardingId.CALLER_ID,
        1,
        false
    )
    /**
     * The only preset whose second argument is 3 rather than 1.
     */
    val aboutApp = OnboardingEntity(
        OnboardingId.ABOUT_APP,
        3,
        false
    )
    val sudirAuth = OnboardingEntity(
        OnboardingId.SUDIR_AUTH,
        1,
        false
    )
    val chat = OnboardingEntity(
        OnboardingId.CHAT,
        1,
        false
    )
}
