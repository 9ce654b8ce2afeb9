/*
 * On construction the presenter marks the SUDIR onboarding as shown in dataScope and logs any
 * failure. trySudir fetches the portal's authorization URLs off the main thread and shows loading
 * around the request. It then either starts the SUDIR login with the OAuth login URL or hides the
 * button.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.AccountRepository
import ru.zalvitia.smartstaff.ui.Screens

/**
 * SUDIR onboarding: marks itself shown, lists the services that take SUDIR, and tries a SUDIR
 * login with the portal's OAuth login URL (the button hides when the portal has SUDIR off).
 */
class SudirAuthOnboardingPresenter : BasePresenter<SudirAuthOnboardingView>() {

    /**
     * Runs once per presenter instance; the emitted Unit only lets the flow finish normally.
     */
    init {
        flow {
            OnboardingsInteractor.markAsShowed(OnboardingId.SUDIR_AUTH)
            emit(Unit)
        }
            .catch { error -> this@SudirAuthOnboardingPresenter.logError(error) }
            .launchIn(dataScope)
    }

    fun onShowListClick() {
        RouterHolder.router.navigateTo(Screens.SudirServicesScreen())
    }

    fun trySudir() {
        // flowOn moves only the URL fetch to IO; onStart, onEach and onCompletion run in
        // viewScope, so view calls happen there. onCompletion runs after success and after
        // failure, so loading always ends before catch logs an error. Each call starts a separate
        // request.
        flow { emit(AccountRepository.getAuthorizationUrls()) }
            .flowOn(Dispatchers.IO)
            .onStart { view?.loading(true) }
            .onEach { urls ->
                if (urls.oAuth.enabled) view?.loginWithSudir(Uri.parse(urls.oAuth.loginURL))
                else view?.hideButton()
            }
            .onCompletion { view?.loading(false) }
            .catch { error -> this@SudirAuthOnboardingPresenter.logError(error) }
            .launchIn(viewScope)
    }
}
