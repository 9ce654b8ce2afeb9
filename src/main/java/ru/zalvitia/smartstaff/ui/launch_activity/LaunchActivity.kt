/*
 * Starts the app through a presenter that picks the start screen, then finishes itself. The
 * presenter comes from PresenterRegistry or is created new, then is bound in onCreate and given
 * the launch intent. Later intents go to the same presenter. The shared router holds this
 * activity's navigator only between onResumeFragments and onPause. Closing unbinds the presenter
 * and finishes after one fragment animation.
 */
package ru.zalvitia.smartstaff.ui.launch_activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.navigation.RouterHolder
import navigator.AppNavigator
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseActivity
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import app.mvp.Presenter

class LaunchActivity : BaseActivity(), LaunchView {
    private val navigator = AppNavigator(this, R.id.fragmentContainerView)

    private lateinit var presenter: LaunchPresenter

    private val handler = Handler(Looper.getMainLooper())

    override fun attachPresenter() {
        // Reuse the presenter kept for this view id, if any
        val storedPresenter = PresenterRegistry.getPresenter(viewId!!)
        // Falls back to a new presenter when the registry has none or holds another type; viewId!!
        // throws if the id is null.
        presenter = storedPresenter as? LaunchPresenter ?: LaunchPresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            PinCodeRepository.isEnteredPinCode = false
        }

        presenter.bind(this)
        presenter.initRootScreen(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter.initRootScreenFromNewIntent(intent)
        closeBackStack()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        RouterHolder.routerState.setNavigator(navigator)
    }

    override fun onPause() {
        super.onPause()
        RouterHolder.routerState.removeNavigator()
    }

    override fun closeActivity() {
        closeBackStack()
    }

    private fun closeBackStack() {
        presenter.unbind()

        val transitionTime = resources.getInteger(
            R.integer.fragment_animation_duration_standard
        ).toLong()

        // The delay lets the start screen transition play before finishAffinity ends this activity
        // and those below it in the task.
        handler.postDelayed({ finishAffinity() }, transitionTime)
    }
}
