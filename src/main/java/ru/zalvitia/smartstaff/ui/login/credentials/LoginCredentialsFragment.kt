/*
 * Shows a login form for one portal and forwards everything the user does to a
 * LoginCredentialsPresenter, which reports back through the LoginCredentialsView methods. The
 * portal name, host and logo, the SUDIR URI and the can-edit flag all come from fragment arguments
 * set in newInstance. Text edits and button taps go to the presenter, which pushes State values
 * into updateState to switch the sign-in button and fields. The presenter is created once in
 * attachPresenter, bound in each onResume and unbound in onDestroyView. The logo is loaded
 * straight from the portal's image URL, or else the presenter is asked via provideLogo and answers
 * through updateLogo.
 */
package ru.zalvitia.smartstaff.ui.login.credentials

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.widget.addTextChangedListener
import androidx.work.WorkManager
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.databinding.FragmentLoginCredentialsBinding
import app.mvp.Presenter
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.makeClearableEditText
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.login.credentials.LoginCredentialsView.State
import ru.zalvitia.smartstaff.ui.login.common.initKeyboardListenerIfSmallHeightScreen
import ru.zalvitia.smartstaff.utils.coilImageLoaderWithoutToken
import ru.zalvitia.smartstaff.utils.loadFromFirebaseStorage
import ru.zalvitia.smartstaff.data.firebase.SendFirebaseTokenWorker

class LoginCredentialsFragment : BaseFragment(), LoginCredentialsView, ConfirmationListener {

    /**
     * The three arguments live in the fragment's arguments bundle under these keys, so they
     * survive re-creation; the SUDIR URI is stored under "is_sudir_enabled" and its nullness
     * decides whether the SUDIR button is shown.
     */
    private var argumentCanEditPortal by booleanArgument("can_edit_portal", false)
    private var argumentSudirUri by parcelableArgument<Uri?>(null, "is_sudir_enabled")
    private var argumentPortal by parcelableArgument<PortalEntity?>(null, "portal_info")

    private lateinit var loginPresenter: LoginCredentialsPresenter

    private val binding: FragmentLoginCredentialsBinding by ViewBindingProperty(this, FragmentLoginCredentialsBinding::bind)

    override fun getPresenter(): Presenter<out PresenterView> = loginPresenter

    override fun attachPresenter() {
        // The guard keeps one presenter per fragment instance, so a repeated attachPresenter call
        // does not discard the username, password or state it holds.
        if (!::loginPresenter.isInitialized) {
            loginPresenter = LoginCredentialsPresenter(
                argumentCanEditPortal
            )
        }
    }

    /**
     * Only inflates; the binding delegate binds lazily from this view through
     * FragmentLoginCredentialsBinding::bind.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_credentials, container, false)
    }

    override fun hideCloseButton() {
        binding.closeButton.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loginPresenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        // Binding on every resume lets the presenter deliver state to the current view after
        // returning from another screen.
        loginPresenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no portal argument the name and host views keep their layout defaults and loadLogo
        // is not called here, so provideLogo is not requested from this path.
        argumentPortal?.let { portal ->
            if (portal.name.isNotBlank()) {
                binding.tvPortal.setText(portal.name)
                binding.tvPortal.visible()
            } else {
                // A blank name is not shown; the host label gets a 16 dp top margin instead.
                binding.tvPortalUrl.setMargins(top = dpToPx(16))
            }
            binding.tvPortalUrl.setText(portal.host)
            loadLogo()
        }

        if (argumentSudirUri == null){
            binding.sudirSignInButton.gone()
            binding.layoutSeparator.gone()
        } else {
            binding.sudirSignInButton.visible()
            binding.layoutSeparator.visible()
        }

        binding.sudirSignInButton.setClickListenerWithFeedback {
            // The argument is read again at tap time, and a null URI makes the tap do nothing.
            argumentSudirUri?.let { loginWithSudir(it) }
        }

        cancelSendTokenWork()

        binding.emailSignInButton.setClickListenerWithFeedback { attemptLogin() }
        binding.closeButton.setClickListenerWithFeedback { loginPresenter.closeScreen() }

        binding.usernameEditText.makeClearableEditText()
        // The hint text appears only while the field has focus and is cleared to "" on focus loss.
        binding.usernameEditText.setOnFocusChangeListener { v, hasFocus ->
            binding.usernameEditText.hint = if (hasFocus) getString(R.string.login_credentials_hint_email) else ""
            if (hasFocus) KeyboardUtils.showKeyboard(v)
        }
        // Each edit sends the raw, untrimmed text, so the presenter holds the latest username as
        // typed.
        binding.usernameEditText.addTextChangedListener(
            afterTextChanged = { loginPresenter.updateUsername(it.toString()) }
        )

        binding.passwordEditText.setOnFocusChangeListener { v, hasFocus ->
            binding.passwordEditText.hint = if (hasFocus) getString(R.string.login_credentials_password) else ""
            if (hasFocus) KeyboardUtils.showKeyboard(v)
        }

        binding.passwordEditText.addTextChangedListener(
            afterTextChanged = { loginPresenter.updatePassword(it.toString()) }
        )

        binding.ivSupport.setClickListenerWithFeedback { loginPresenter.onInformationClicked() }
        // The flag is passed again even though the constructor already received it.
        loginPresenter.setCanEditPortal(argumentCanEditPortal)
        cancelSendTokenWork()

        // The version shown is a fixed string filled into a formatted resource.
        binding.tvAppVersion.text = getString(R.string.login_credentials_app_version, "4.4.2876")

        binding.tvChangePass.setClickListenerWithFeedback {
            loginPresenter.onChangePassBtnClick()
        }

        initKeyboardListenerIfSmallHeightScreen(this, binding.rootCredentialsLayout, binding.clLogo)
    }

    override fun showUrlLaunchError(title: String, errorMessage: String) {
        AlertDialog.show(
            manager = childFragmentManager,
            title = title,
            message = errorMessage
        )
    }

    override fun showAlert(titleResId: Int, messageResId: Int) {
        AlertDialog.show(
            manager = childFragmentManager,
            title = getString(titleResId),
            message = getString(messageResId)
        )
    }

    /**
     * The dialog is hosted by childFragmentManager; its button taps return through the
     * ConfirmationListener methods below.
     */
    override fun showDialog(titleResId: Int, messageResId: Int, orientation: String, btnTextResId: Int?, btnTextSecondResId: Int?) {
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = getString(titleResId),
            message = getString(messageResId),
            btnText = btnTextResId?.let { getString(it) },
            btnTextSecond = btnTextSecondResId?.let { getString(it) },
            orientation = orientation
        )
    }

    /**
     * confirmCode is ignored, so the first button of any confirmation dialog from this fragment
     * counts as a change-password answer of false and the second as true.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        loginPresenter.onChangePassDialogClick(false)
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        loginPresenter.onChangePassDialogClick(true)
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
        // nop
    }

    override fun closeScreen() {
        hideKeyboard()
        activity?.onBackPressed()
    }

    private fun attemptLogin() {
        // Fields are read through their TextInputLayouts; the !! throws if a layout has no
        // EditText. Only the password is trimmed, removing characters up to ' ' at both ends, so "
        // abc\n" becomes "abc".
        val username = binding.loginTextInputLayout.editText!!.text.toString()
        val password = binding.passwordTextInputLayout.editText!!.text.toString().trim { it <= ' ' }

        loginPresenter.attemptLogin(username, password)
    }

    /**
     * Cancels the queued token sends alone; the app's other work (analytics, chat topic deletions)
     * stays queued.
     */
    private fun cancelSendTokenWork() {
        // Uses the application context, so cancelling does not depend on the fragment being
        // attached.
        WorkManager.getInstance(BasicApp.context).cancelAllWorkByTag(SendFirebaseTokenWorker.SEND_TOKEN_WORK_MANAGER_TAG)
    }

    private fun loadLogo() {
        // A null portal falls through to provideLogo via the elvis at the end.
        argumentPortal?.let { portal ->

            val googleStoreImageUrl = portal.imageUrl

            // A blank URL or the literal "xz" is treated as having no logo and hands the choice to
            // the presenter.
            if (googleStoreImageUrl.isBlank() || googleStoreImageUrl == "xz") {
                loginPresenter.provideLogo()
                return
            }

            with(binding.logo) {

                if (googleStoreImageUrl.startsWith("gs://")) {
                    loadFromFirebaseStorage(
                        googleStoreImageUrl,
                        placeholderRes = R.drawable.default_login_logo,
                        errorRes = R.drawable.default_login_logo
                    )
                } else {
                    coilImageLoaderWithoutToken.enqueue(
                        ImageRequest.Builder(context)
                            .data(googleStoreImageUrl)
                            .target(this)
                            .placeholder(R.drawable.default_login_logo)
                            .error(R.drawable.default_login_logo)
                            .build()
                    )
                }
            }
        } ?: loginPresenter.provideLogo()
    }

    override fun updateState(state: LoginCredentialsView.State) {

        // Loading and the Success or Error results toggle both the button and the field enabled
        // state, while Passive and Active change only the button mode and leave the fields as they
        // were.
        when (state) {
            is State.Loading -> {
                binding.emailSignInButton.setLoading(true)
                binding.loginTextInputLayout.isEnabled = false
                binding.passwordTextInputLayout.isEnabled = false
            }
            is State.Success -> {
                binding.emailSignInButton.setMode(ButtonMode.PRIMARY)
                binding.loginTextInputLayout.isEnabled = true
                binding.passwordTextInputLayout.isEnabled = true

                // Authentication is finished from the view only after the fields are re-enabled
                // for the Success state.
                loginPresenter.finishAuthentication()
            }
            is State.Error -> {
                binding.emailSignInButton.setMode(ButtonMode.PRIMARY)
                binding.loginTextInputLayout.isEnabled = true
                binding.passwordTextInputLayout.isEnabled = true
            }
            is State.Passive -> {
                binding.emailSignInButton.setMode(ButtonMode.DISABLE)
            }
            is State.Active -> {
                binding.emailSignInButton.setMode(ButtonMode.PRIMARY)
            }
        }
    }

    /**
     * Called back by the presenter after provideLogo; unlike loadLogo it always uses the Firebase
     * Storage helper.
     */
    override fun updateLogo(googleStoreImageUrl: String) {
        binding.logo.loadFromFirebaseStorage(
            googleStoreImageUrl,
            placeholderRes = R.drawable.default_login_logo,
            errorRes = R.drawable.default_login_logo
        )
    }

    companion object {
        /**
         * The argument delegates write into the new instance's bundle; sudirUri defaults to null,
         * which hides the SUDIR button.
         */
        fun newInstance(canEditPortal: Boolean, sudirUri: Uri? = null, portal: PortalEntity?) = LoginCredentialsFragment().apply {
            argumentCanEditPortal = canEditPortal
            argumentSudirUri = sudirUri
            argumentPortal = portal
        }
    }
}
