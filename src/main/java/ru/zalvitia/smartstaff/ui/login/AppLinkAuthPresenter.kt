/*
 * Signs the user in from an incoming app link. A link with the app's scheme goes to the account
 * interactor for OAuth processing, and on success the router moves to PIN entry or PIN creation.
 * Implementers supply the scope, the interactors and the callbacks for a foreign scheme and a
 * failed sign-in.
 */
package ru.zalvitia.smartstaff.ui.login

import android.net.Uri
import app.navigation.RouterHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.EmptyInteractorE
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens

interface AppLinkAuthPresenter {

    val checkLinkScope: CoroutineScope

    val accountInteractor: AccountInteractor
    val pinInteractor: EmptyInteractorE


    /**
     * A null link has a null scheme, so it goes to onOtherLinkScheme just like any other scheme.
     */
    fun processAppLink(appLink: Uri?) {
        when (appLink?.scheme) {
            SCHEME -> authWithAppLink(appLink!!)
            else -> onOtherLinkScheme()
        }
    }

    fun onOtherLinkScheme()

    private fun authWithAppLink(appLink: Uri) {
        // This is read before OAuth runs, so it tells whether someone was already signed in. Only
        // in that case is the link passed on to the next screen.
        val userAuthorized = MultiAccountRepository.userAuthorized
        // An exception thrown by processOauth is logged, and then neither the success path nor
        // onLinkAuthFail runs.
        flow { emit(accountInteractor.processOauth(appLink)) }.onEach { successful ->
            if (successful) navigateToNewScreen(if (userAuthorized) appLink else null)
            else onLinkAuthFail()
        }.catch { throwable ->
            this.logError(throwable)
        }.launchIn(checkLinkScope)
    }

    fun onLinkAuthFail()

    private fun navigateToNewScreen(uri: Uri?) {
        when {
            // a saved PIN code means the user only has to enter it again
            PinCodeRepository.getSavedPinCodeHash() != "" ->
                RouterHolder.router.backTo(Screens.AppScreen(uri))
            else -> RouterHolder.router.backTo(Screens.CreatePinCodeScreen(uri))
        }
    }

    companion object {
        const val SCHEME = "smartstaff"
    }
}
