package ru.zalvitia.smartstaff.ui.login.universal_enter

import android.net.Uri
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.interactors.EmptyInteractorE
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.AppLinkAuthPresenter

/**
 * First login screen: SUDIR login, the portal choice, support and the agreement. A SUDIR
 * app link that started the screen is processed first, with the content hidden meanwhile.
 */
class UniversalEnterPresenter(private val appLink: Uri?) : BasePresenter<UniversalEnterView>(), AppLinkAuthPresenter {

    private val router = RouterHolder.router

    override val checkLinkScope: CoroutineScope
        get() = dataScope

    override val pinInteractor = EmptyInteractorE()
    override val accountInteractor = AccountInteractor()

    private var appLinkProcessed = false

    override fun bind(view: UniversalEnterView) {
        super.bind(view)
        if (!appLinkProcessed) {
            appLinkProcessed = true
            if (appLink?.scheme == AppLinkAuthPresenter.SCHEME) view.updateState(State.Overlay)
            processAppLink(appLink)
        }
    }

    override fun onOtherLinkScheme() {
        view?.showContent()
    }

    override fun onLinkAuthFail() {
        viewScope.launch { view?.updateState(State.Error) }
    }

    /** The account that the SUDIR page returns belongs to the portal that serves that page. */
    fun onSudirLoginClicked(sudirUri: Uri) {
        viewScope.launch {
            PortalsRepository.setAcceptedPortalUrl("${sudirUri.scheme}://${sudirUri.host}")
            view?.loginWithSudir(sudirUri)
        }
    }

    fun onInformationClicked() {
        router.show(Screens.SupportScreen())
    }

    fun openLoginPortalFragment() {
        router.show(Screens.LoginPortalScreen(appLink))
    }

    fun onAgreementClicked() {
        router.show(Screens.AgreementsScreen())
    }
}
