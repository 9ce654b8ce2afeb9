/*
 * Hosts the login flow. It reads the start screen and an optional app link from its intent, builds
 * or reuses a LoginPresenter, and lends its fragment container to the shared router while it is
 * resumed. The presenter picks the first screen and calls back here to show confirmation dialogs,
 * and the dialog's button clicks go back to the presenter.
 */
package ru.zalvitia.smartstaff.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.mvp.Presenter
import app.navigation.RouterHolder
import navigator.AppNavigator
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseActivity
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.delegates.NightModeHelper
import ru.zalvitia.smartstaff.ui.features.showButtonToOpenFeaturesScreenIfNeeded

/**
 * Окно авторизации
 */

class LoginActivity : BaseActivity(), LoginView, ConfirmationListener {

    private lateinit var presenter: LoginPresenter

    private val appThemeDelegate: NightModeHelper = NightModeHelper

    companion object {
        private const val EXTRA_SHOW_DIALOG = "show_dialog"
        private const val EXTRA_START_SCREEN = "start_screen"
        /**
         * The link travels as the intent data and the start screen as its enum name, which
         * attachPresenter reads back with valueOf.
         */
        fun getActivityIntent(
            context: Context,
            startScreen: LoginStartScreen = LoginStartScreen.UNIVERSAL_ENTER,
            appLink: Uri? = null
        ): Intent =
            Intent(context, LoginActivity::class.java).apply {
                data = appLink
                putExtra(EXTRA_START_SCREEN, startScreen.name)
            }
    }

    private val navigator =
        AppNavigator(this, R.id.frame_login)

    override fun attachPresenter() {
        // A presenter kept in the registry under this view id survives recreation and is reused.
        // Otherwise a new one is made, and it defaults to UNIVERSAL_ENTER when the extra is
        // missing.
        presenter = PresenterRegistry.getPresenter(viewId!!) as? LoginPresenter ?: LoginPresenter(
            LoginStartScreen.valueOf(intent.getStringExtra(EXTRA_START_SCREEN) ?: "UNIVERSAL_ENTER"), intent.data
        )
        presenter.bind(this)
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun needThemeObservable(): Boolean = false

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.onChangePassDialogClick(false)
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.onChangePassDialogClick(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the mode is in place before the activity builds its
        // views.
        appThemeDelegate.setNightMode(this, -1)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The first screen is chosen only on a fresh start, because after recreation the restored
        // fragments already show the current screen.
        if (savedInstanceState == null) presenter.initScreen()

        showButtonToOpenFeaturesScreenIfNeeded()
    }

    override fun onPause() {
        // The navigator is attached only between onResumeFragments and onPause, so the router runs
        // fragment transactions only while the activity is resumed.
        RouterHolder.routerState.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        RouterHolder.routerState.setNavigator(navigator)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
    }

    override fun showDialog(
        titleResId: Int,
        messageResId: Int,
        orientation: String?,
        btnTextResId: Int?,
        btnTextSecondResId: Int?
    ) {
        ConfirmationDialog.newInstance(
            supportFragmentManager,
            getString(titleResId),
            getString(messageResId),
            btnTextResId?.run { getString(this) },
            btnTextSecondResId?.run { getString(this) },
            orientation = orientation
        )

    }


}
