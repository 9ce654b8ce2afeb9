/*
 * Drives the login form. Edits to the text fields go through two relays into combineLatest, which
 * sets a shared auth state relay to Active or Passive, and that relay is pushed to the view on the
 * main thread. attemptLogin first checks for a connected network, then login runs a flow on
 * dataScope that sets Loading, calls the repository, hands the response to the account interactor
 * and ends in Success or Error. Failed logins also show an alert or dialog chosen by the response
 * error type. The subscriptions are created in bind and are tied to viewCompositeDisposable.
 */
package ru.zalvitia.smartstaff.ui.login.credentials

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Base64
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import app.state.AppState
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.EmptyInteractorE
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.interactors.portals.PortalsInteractor
import ru.zalvitia.smartstaff.repositories.AccountRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens

class LoginCredentialsPresenter(private val canEditPortal: Boolean) :
    BasePresenter<LoginCredentialsView>() {

    private val router = RouterHolder.router

    private val portalsInteractor = PortalsInteractor()

    internal val accountsInteractor = AccountInteractor()

    private val pinInteractor by lazy {
        EmptyInteractorE()
    }

    /**
     * Starts as Passive, so a newly bound view gets a state at once, because a BehaviorRelay
     * replays its latest value to new subscribers. Both the field subscription and login write to
     * it, so the last writer wins: typing while a request runs can replace Loading with Active or
     * Passive.
     */
    private val authStateSubject: BehaviorRelay<LoginCredentialsView.State> = BehaviorRelay.createDefault(LoginCredentialsView.State.Passive)

    /**
     * These relays have no default value, so combineLatest emits nothing until updateUsername and
     * updatePassword have each been called at least once.
     */
    private val passwordSubject: BehaviorRelay<String> = BehaviorRelay.create()
    private val usernameSubject: BehaviorRelay<String> = BehaviorRelay.create()

    /**
     * Every event is sent under the "login" screen, and the defaults describe a button click.
     */
    fun addAnalyticEvent(type:String="button", event:String="click", name:String?=null, data: Map<String, String>?=null){
        AnalyticsManager.trackEvent(AnalyticsObject("login", type, name, event, data))
    }

    private fun addAnalyticsPasswordDialog(change: Boolean) {
        addAnalyticEvent(
            "alert",
            "click",
            "Учетная запись заблокирована",
            mapOf("action" to if (change) "сменить пароль" else "понятно")
        )
    }

    /** Проверяет, заполнены ли поля логина и пароля. **/
    private fun isCredentialsValid(userName: String, password: String) = password.isNotBlank() && userName.isNotBlank()

    private fun login(userName: String, password: String) {
        flow {
            // Only the password is encoded, after trimming. Base64.DEFAULT wraps long output and
            // appends a trailing newline, so that newline is part of the value sent.
            val base64 = Base64.encodeToString(password.trim().toByteArray(), Base64.DEFAULT)
            emit(AccountRepository.auth(userName.trim(), base64))
        }.onStart {
            authStateSubject.accept(LoginCredentialsView.State.Loading)
        }.onEach {
            accountsInteractor.processAuthResponse(it, userName)
        }.onCompletion {
            // The cause is null only when the flow completes normally, so Success is set only
            // after auth and processAuthResponse both finish without throwing. Otherwise
            // catchAndLog sets Error.
            if (it == null) authStateSubject.accept(LoginCredentialsView.State.Success)
        }.catchAndLog(this) { error ->
            authStateSubject.accept(LoginCredentialsView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(error,null)))
            // Only response errors are checked by type. Any other throwable gets the generic
            // alert. The dialogs are shown on the main thread.
            withContext(Dispatchers.Main) { if (error is AppError.BaseResponseError) {
                // For example, "invalidCredentials" shows the invalid login or password message,
                // and "passwordExpired" shows a vertical dialog with a "got it" button and a
                // change-password button. Any other type shows the generic login error.
                when(error.type) {
                    "invalidCredentials" -> {
                        view?.showAlert(messageResId = R.string.login_credentials_invalid_login_or_password_description)
                    }
                    "passwordExpired" -> {
                        view?.showDialog(R.string.login_credentials_error_pass_expired_title, R.string.login_credentials_error_pass_expired, "vertical", R.string.common_got_it, R.string.settings_change_pass)
                    }
                    else -> {
                        view?.showAlert(messageResId = R.string.login_credentials_error)
                    }
                }
            } else {
                view?.showAlert(messageResId = R.string.login_credentials_error)
            } }
        }.launchIn(dataScope)
    }

    private fun openChangePasswordScreen() {
        router.show(Screens.PasswordChangeScreen())
    }

    /** Передаёт состояние авторизации во view. **/
    private fun subscribeAuthState() {
        authStateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { view?.updateState(it) }
            )
            .addTo(viewCompositeDisposable)
    }

    /** Переключает состояние кнопки входа в зависимости от заполненности полей. **/
    private fun subscribeTextFields() {
        Observables.combineLatest(usernameSubject, passwordSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { (login, password) ->
                    val isFormFilled = isCredentialsValid(login, password)
                    authStateSubject.accept(if (isFormFilled) LoginCredentialsView.State.Active else LoginCredentialsView.State.Passive)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    fun attemptLogin(username: String, password: String) {
        // Counts any network whose state is CONNECTED. If none is connected, login is never
        // started and the auth state stays as it was.
        val connectivityManager = AppState.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val hasNetwork = connectivityManager.allNetworkInfo.any {
            it.state == NetworkInfo.State.CONNECTED
        }
        if (hasNetwork) {
            login(username, password)
        } else {
            view?.showAlert(messageResId = R.string.login_credentials_no_network_connection)
        }
    }

    fun closeScreen() {
        view?.closeScreen()
    }

    fun finishAuthentication() {
        // When the portal can be edited, the flow goes to PIN creation if the saved PIN hash is
        // empty and to the app screen otherwise. When it can't be edited, the flow always goes to
        // the app screen.
        router.backTo(if (canEditPortal) {
            pinInteractor
            if (PinCodeRepository.getSavedPinCodeHash().isEmpty()) {
                Screens.CreatePinCodeScreen()
            } else {
                Screens.AppScreen()
            }
        } else {
            Screens.AppScreen()
        })
    }

    fun onChangePassBtnClick() {
        addAnalyticEvent(name="изменить пароль")
        openChangePasswordScreen()
    }

    fun onChangePassDialogClick(change: Boolean) {
        addAnalyticsPasswordDialog(change)
        // Only the change choice navigates. The other choice is just logged.
        if (change) {
            openChangePasswordScreen()
        }
    }

    /** Открываем экран с контактами техподдержки. **/
    fun onInformationClicked() {
        router.show(Screens.SupportScreen())
    }

    fun provideLogo() {
        // The logo URL is looked up from the portal URL that is currently accepted.
        val googleStoreImageUrl = PortalsRepository.getGoogleStoreImageUrlByPortalUrl(PortalsRepository.getAcceptedPortalUrl())
        view?.updateLogo(googleStoreImageUrl)
    }

    fun setCanEditPortal(canEditPortal: Boolean) {
        // The parameter shadows the constructor value and only hides the close button.
        // finishAuthentication still uses the value given at construction.
        if (!canEditPortal) {
            view?.hideCloseButton()
        }
    }

    fun updatePassword(password: String) {
        passwordSubject.accept(password)
    }

    fun updateUsername(username: String) {
        usernameSubject.accept(username)
    }

    /**
     * Every bind adds two new subscriptions to viewCompositeDisposable. Because the relays replay
     * their latest values, a rebound view gets the current state, and the form state is worked out
     * again from the last field values.
     */
    override fun bind(view: LoginCredentialsView) {
        super.bind(view)

        subscribeAuthState()
        subscribeTextFields()
    }
}
