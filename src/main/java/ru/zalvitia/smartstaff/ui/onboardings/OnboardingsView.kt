/*
 * The onboarding screen's view contract: the presenter pushes the whole onboarding list as one
 * state.
 */
package ru.zalvitia.smartstaff.ui.onboardings

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.onboardings.models.OnboardingPresentationModel

interface OnboardingsView : PresenterView {

    data class UiState(val onboardings: List<OnboardingPresentationModel>)

    fun showState(state: UiState)
}
