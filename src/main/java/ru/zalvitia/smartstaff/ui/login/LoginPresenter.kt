/*
 * Chooses the first login screen from the start screen and the app link. It also handles the
 * blocked-account dialog by logging the chosen button to analytics and then opening password
 * change.
 */
package ru.zalvitia.smartstaff.ui.login

import android.net.Uri
import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.ui.Screens

class LoginPresenter(private val startScreen: LoginStartScreen, private val appLink: Uri?) : BasePresenter<LoginView>() {

    /**
     * The router is taken from RouterHolder once, when the presenter is built.
     */
    private val router: AppRouter = RouterHolder.router

    private fun addAnalyticsPasswordDialog(change: Boolean) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "login",
                type = "alert",
                name = "Учетная запись заблокирована",
                event = "click",
                data = mapOf("action" to if (change) "сменить пароль" else "понятно")
            )
        )
    }

    private fun openChangePasswordScreen() {
        router.show(Screens.PasswordChangeScreen())
    }

    fun initScreen() {
        when (startScreen) {
            // Only the universal enter and portal screens receive the app link; PIN creation
            // starts without it.
            LoginStartScreen.UNIVERSAL_ENTER -> router.backTo(Screens.UniversalEnter(appLink))
            LoginStartScreen.CREATE_PIN_CODE -> router.backTo(Screens.CreatePinCodeScreen())
            LoginStartScreen.LOGIN_PORTAL -> router.backTo(Screens.LoginPortalScreen(appLink))
            else -> {}
        }

    }

    /**
     * Either button opens the password change screen, and the choice only changes the analytics
     * action label.
     */
    fun onChangePassDialogClick(change: Boolean) {
        addAnalyticsPasswordDialog(change)
        openChangePasswordScreen()
    }

}
