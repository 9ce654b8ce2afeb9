/*
 * Marks the chat onboarding as shown when the presenter is constructed, running that work in
 * dataScope. Its button handler dismisses the bound view, then navigates to the tabs screen with
 * the "chat" argument.
 */
package ru.zalvitia.smartstaff.ui.onboardings.chat

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.ui.Screens

class ChatOnboardingPresenter : BasePresenter<ChatOnboardingView>() {

    private val onboardingsInteractor = OnboardingsInteractor

    /**
     * This runs on every construction, so each new presenter instance marks the onboarding again.
     */
    init {
        markAsShowed()
    }

    // Marks the chat onboarding as shown; failures are only logged.
    private fun markAsShowed() {
        flow {
            onboardingsInteractor.markAsShowed(OnboardingId.CHAT)
            emit(Unit)
        }
            .catch { error -> this@ChatOnboardingPresenter.logError(error) }
            .launchIn(dataScope)
    }

    fun onButtonClick() {
        // Does nothing when no view is bound, but navigation below still happens.
        view?.exit()
        RouterHolder.router.navigateTo(Screens.TabsScreen("chat", true))
    }
}
