/*
 * Builds the login entry screen, which gets an optional app link through its arguments and hands
 * it to a presenter that is created once. The presenter is bound in onResume and unbound in
 * onPause, so its calls reach this view only while the screen is resumed. Each tap on support,
 * portal choice, the enter button or the agreement is forwarded to the presenter. The presenter
 * drives the screen back through updateState, showContent and showUrlLaunchError.
 */
package ru.zalvitia.smartstaff.ui.login.universal_enter

import android.net.Uri
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.os.bundleOf
import ru.zalvitia.smartstaff.databinding.FragmentUniversalEnterBinding
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.isNightMode
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class UniversalEnterFragment :
    BaseFragment(layoutId = R.layout.fragment_universal_enter),
    UniversalEnterView {

    private val binding: FragmentUniversalEnterBinding by ViewBindingProperty(this, FragmentUniversalEnterBinding::bind)

    /**
     * Assigned only in attachPresenter. Any earlier read throws, so onResume and the click
     * handlers depend on attachPresenter having run first.
     */
    private lateinit var presenter: UniversalEnterPresenter

    companion object {
        /**
         * A null appLink is still put into the arguments, and the presenter then receives null.
         */
        fun newInstance(appLink: Uri?): UniversalEnterFragment =
            UniversalEnterFragment().apply {
                arguments = bundleOf(
                    EXTRA_APP_LINK to appLink
                )
            }

        private const val EXTRA_APP_LINK = "app_link"

        /**
         * This fixed id marks the failed-login alert among the dialogs shown in
         * childFragmentManager.
         */
        private const val SUDIR_LOGIN_FAILED_ALERT_DIALOG_ID = 1000
        /**
         * Asset file names that initViews passes to setAnimation.
         */
        const val ANIMATION_LIGHT = "login_illustration_light.json"
        const val ANIMATION_DARK = "login_illustration_dark.json"
        const val SUDIR_URL = "https://portal.example/mobileproxy/hs/mobileproxy/oauth/login"
    }

    override fun attachPresenter() {
        // The guard keeps one presenter for the life of this fragment instance, even when
        // attachPresenter is called again.
        if (!::presenter.isInitialized) {
            // This yields null when the fragment has no arguments or no link was given.
            presenter = UniversalEnterPresenter(arguments?.getParcelable(EXTRA_APP_LINK))
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
        // Runs on every resume, so a theme change made while the screen was away picks the
        // matching animation on return.
        initViews()
    }

    private fun initViews() {
        binding.animateLogo.apply {
            // An explicit dark or light setting wins. Any other mode uses the activity's current
            // night mode.
            when (AppThemeRepository.getThemeMode()) {
                AppThemeMode.DARK -> {
                    setAnimation(ANIMATION_DARK)
                }
                AppThemeMode.LIGHT -> {
                    setAnimation(ANIMATION_LIGHT)
                }
                else -> {
                    if (requireActivity().isNightMode()) {
                        setAnimation(ANIMATION_DARK)
                    } else {
                        setAnimation(ANIMATION_LIGHT)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            ivSupport.setClickListenerWithFeedback {
                presenter.onInformationClicked()
            }
            tvChoicePortal.setClickListenerWithFeedback {
                presenter.openLoginPortalFragment()
            }
            btnEnter.setClickListenerWithFeedback {
                // This button always logs in with the fixed SUDIR_URL, under the portal that serves it.
                presenter.onSudirLoginClicked(Uri.parse(SUDIR_URL))
            }
            tvAgreement.setClickListenerWithFeedback {
                presenter.onAgreementClicked()
            }
        }
    }

    override fun showContent() {
        binding.contentLayout.visible()
    }

    override fun showUrlLaunchError(title: String, errorMessage: String) {
        AlertDialog.show(
            manager = childFragmentManager,
            title = title,
            message = errorMessage
        )
    }

    /**
     * Error leaves the content visibility unchanged and only shows the failure dialog on top.
     */
    override fun updateState(state: State) = with(binding) {
        when (state) {
            State.Content -> contentLayout.visible()
            State.Error -> showFailedAuthDialog()
            State.Overlay -> contentLayout.gone()
        }
    }

    private fun showFailedAuthDialog() {
        AlertDialog.show(
            manager = childFragmentManager,
            message = getString(R.string.universal_enter_failed_auth_dialog_description),
            dialogId = SUDIR_LOGIN_FAILED_ALERT_DIALOG_ID
        )
    }
}
