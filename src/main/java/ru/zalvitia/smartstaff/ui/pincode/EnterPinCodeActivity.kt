/*
 * Activity for the PIN entry screen: it shows the signed-in user's avatar, short name and email,
 * and sends PIN input, fingerprint taps and logout requests to an EnterPinCodePresenter. The
 * presenter answers through the EnterPinCodeView methods here (errors, attempt count, biometric
 * toggle, user data). It is bound in onResumeFragments and unbound in onPause, in step with
 * installing and removing this activity's navigator on the shared router. Any app-link Uri from
 * the launching intent is kept in intent data and handed to the presenter once the PIN is
 * accepted.
 */
package ru.zalvitia.smartstaff.ui.pincode

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.PinScreenBinding
import app.mvp.Presenter
import app.navigation.RouterHolder
import navigator.AppNavigator
import presentation.UserEntity
import ru.zalvitia.smartstaff.core.ui.BaseActivity
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.features.showButtonToOpenFeaturesScreenIfNeeded
import ru.zalvitia.smartstaff.ui.login.biometric.BiometricDialog
import ru.zalvitia.smartstaff.utils.selectImageLoader

class EnterPinCodeActivity : BaseActivity(), EnterPinCodeView, ConfirmationListener {

    private lateinit var binding: PinScreenBinding
    private lateinit var presenter: EnterPinCodePresenter
    private val navigator =
        AppNavigator(this, -1)

    /**
     * Built on first use with no locking, so it must only be touched from the main thread; the
     * bound references capture whatever presenter is assigned at that moment.
     */
    private val biometricDialog: BiometricDialog by lazy(LazyThreadSafetyMode.NONE) {
        BiometricDialog(
            this,
            presenter::enterByBiometric,
            presenter::dismissBiometric)
    }

    override fun attachPresenter() {
        // Throws if the base activity has not assigned a view id yet; a presenter stored in the
        // registry under this id is reused.
        val tag = viewId!!
        // Reuse the presenter kept for this view id, if any
        presenter = PresenterRegistry.getPresenter(tag) as? EnterPinCodePresenter
            ?: EnterPinCodePresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    /**
     * Logs out on the confirm button of any dialog, whatever its code; the exit confirmation in
     * onCreate is the only dialog that uses this listener.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.logOut()
    }

    override fun onClickSecondBtnDialog(requestCode: Int, extra: Bundle?) {

    }

    override fun onClickThirdBtnDialog(requestCode: Int, extra: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PinScreenBinding.inflate(layoutInflater)

        setContentView(binding.root)

        with(binding) {
            // onCreate dereferences presenter here, so attachPresenter must already have run;
            // these bound references keep this presenter instance even if the field is replaced
            // later.
            pinLockView.setOnFingerprintClickListener(presenter::scanBiometric)
            pinLockView.indicatorDots = pinCodeIndicatorDots
            pinLockView.setOnPinEnteredListener(presenter::acceptPinCode)

            exitButton.setClickListenerWithFeedback {
                ConfirmationDialog.newInstance(
                    supportFragmentManager, getString(R.string.pincode_dialog_log_out_confirm_exit_title),
                    getString(R.string.pincode_dialog_log_out_exit_confirm_message),
                    getString(R.string.dialog_log_out_btn_exit),
                    btnColor = getColor(R.color.statusColorTextError)
                )
            }
        }

        showButtonToOpenFeaturesScreenIfNeeded()
    }

    override fun onPassCodeError() {
        binding.pinLockView.showError()
    }

    override fun onPause() {
        // The navigator is removed and the presenter unbound before super.onPause, mirroring the
        // bind-then-set order in onResumeFragments.
        RouterHolder.routerState.removeNavigator()
        presenter.unbind()
        super.onPause()
    }

    override fun onPinCodeEntered() {
        presenter.openAppScreen(intent.data)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The presenter gets the view only while fragments are resumed, so view callbacks arrive
        // only in that window.
        presenter.bind(this)
        RouterHolder.routerState.setNavigator(navigator)
    }

    override fun requireContext(): Context {
        return this
    }

    override fun resetPinLockView() {
        binding.pinLockView.reset()
    }

    override fun scanBiometric() {
        biometricDialog.show()
    }

    override fun setUserVisible(isVisible: Boolean) {
        with(binding.userGroup) {
            if (isVisible) {
                visible()
            } else {
                invisible()
            }
        }
    }

    override fun showAttemptCount(attemptCount: Int) {
        // The count both picks the plural form and fills the placeholder, e.g. 3 selects the form
        // for 3 and inserts "3".
        val message =
            resources.getQuantityString(R.plurals.pincode_attempt_count, attemptCount, attemptCount)
        AlertDialog.show(supportFragmentManager, message = message)
    }

    override fun showUrlLaunchError(title: String, errorMessage: String) {
        AlertDialog.show(supportFragmentManager, title, errorMessage)
    }

    override fun updateIsBiometricEnabled(isEnabled: Boolean) {
        binding.pinLockView.setShowFingerprintButton(isEnabled)
    }

    override fun updateUser(user: UserEntity) {
        with(binding) {
            // The same gender-based drawable serves as the placeholder while loading and as the
            // fallback if the image URL fails or is missing.
            val placeholder = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByGender(
                user.gender
            )
            val imageLoader = selectImageLoader()
            val request = ImageRequest.Builder(avatarImageView.context)
                .data(user.imageUrl)
                .target(avatarImageView)
                .placeholder(placeholder)
                .error(placeholder)
                .build()
            imageLoader.enqueue(request)
            userNameTextView.text = user.shortName()
            emailTextView.text = user.email

        }
    }

    companion object {
        /**
         * A null appLinkUri leaves the intent data null; onPinCodeEntered later passes intent.data
         * to openAppScreen unchanged.
         */
        fun getActivityIntent(context: Context, appLinkUri: Uri? = null): Intent {
            val intent = Intent(context, EnterPinCodeActivity::class.java)
            intent.data = appLinkUri
            return intent
        }
    }
}
