/*
 * Screen for viewing, adding, editing and deleting a cell phone number and for switching whether
 * it is shown, acting as the view for ChangePhoneNumberPresenter. Button clicks, the masked input,
 * the switch and the confirmation dialog all forward to the presenter, which answers through
 * showState, updateButtonState, updateIsShowCellPhone and the message methods. The presenter is
 * bound in onResume and unbound in onPause. The needShowProgress flag is shared between the switch
 * listener and updateIsShowCellPhone so that a switch change made in code is not sent back to the
 * presenter.
 */
package ru.zalvitia.smartstaff.ui.change_phone_number

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.PhoneFormatter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.mvp.Presenter
import fh.MaskHelper
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.databinding.FragmentChangePhoneNumberBinding
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.Companion.STATE_BUTTON_ACTIVE
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.Companion.STATE_BUTTON_LOADING
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.Companion.STATE_BUTTON_PASSIVE
import ru.zalvitia.smartstaff.ui.review.ReviewBottomSheetDialog
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class ChangePhoneNumberFragment :
    BaseFragment(
        layoutId = R.layout.fragment_change_phone_number
    ), ChangePhoneNumberView, ConfirmationListener {

    private val binding: FragmentChangePhoneNumberBinding by ViewBindingProperty(this, FragmentChangePhoneNumberBinding::bind)

    /**
     * Starts true, so any switch change counts as a user toggle until updateIsShowCellPhone clears
     * it for one programmatic change.
     */
    private var needShowProgress: Boolean = true

    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var presenter: ChangePhoneNumberPresenter

    /**
     * Creates the presenter only once, so a repeated attach keeps the same instance and whatever
     * state it holds.
     */
    override fun attachPresenter() {
        if (!this::presenter.isInitialized) {
            presenter = ChangePhoneNumberPresenter()
        }
    }

    /**
     * The field is lateinit, so calling this before attachPresenter throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    /**
     * Always returns true to mark the back press as handled and leaves the outcome to the
     * presenter.
     */
    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return true
    }

    /**
     * confirmCode and extra are ignored, so any first-button click deletes the phone;
     * showDeleteCellPhoneDialog is the only dialog this fragment opens.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.deleteCellPhone()
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {}

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {}

    /**
     * Paired with bind in onResume, so the presenter holds this view only between resume and
     * pause.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(
            toolbar = binding.changePhoneNumberToolbar,
            homeAsUp = true
        )

        val phoneMask = "+7 ([000]) [000]-[00]-[00]"
        MaskHelper.Factory.create(binding.editPhoneNumberEditText, phoneMask, object : MaskHelper.MaskListener {
            override fun onTextChanged(
                maskFilled: Boolean,
                extractedValue: String,
                formattedValue: String
            ) {
                // Called on every edit whether or not maskFilled is true, so the presenter also
                // receives partial numbers as extracted values, not the formatted text.
                presenter.setPhoneNumber(extractedValue)
            }
        })

        // Registered on the view lifecycle rather than the fragment's, so the observer ends with
        // this view.
        viewLifecycleOwner.lifecycle.addObserver(
            SoftwareKeyboardWindowInsetsObserver(
                contentLayout = binding.contentLayout,
                rootView = view
            )
        )

        // Vibration stays off through setup and is turned on only in updateIsShowCellPhone, after
        // the presenter first reports the state.
        binding.hidePhoneNumberSwitch.setVibrateEnable(false)
        // Programmatic checks from updateIsShowCellPhone also land here, with needShowProgress set
        // to false. That branch only shows progress and resets the flag, so the flag covers exactly
        // one callback. A user toggle blocks the switch, sends the value and hides progress instead.
        binding.hidePhoneNumberSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (needShowProgress) {
                binding.hidePhoneNumberSwitch.setClickableSwitch(false)
                presenter.setIsShowCellPhone(isShowCellPhone = isChecked)
                binding.hidePhoneNumberSwitch.hideProgress()
            } else {
                binding.hidePhoneNumberSwitch.showProgress()
                needShowProgress = true
            }
        }

        // Retry reloads everything through loadData; showState hides this error at the start of
        // every call.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            errorContainer = binding.contentLayout,
            onRefreshListener = { presenter.loadData() }
        )

        binding.savePhoneButton.setClickListenerWithFeedback {
            presenter.savePhoneNumber()
        }

        binding.editPhoneButton.setClickListenerWithFeedback {
            presenter.editCellPhone()
        }

        // The whole view row starts editing, the same as the edit button; the add row and add
        // button likewise share addCellPhone.
        binding.viewPhoneLayout.setClickListenerWithFeedback {
            presenter.editCellPhone()
        }

        binding.deletePhoneButton.setClickListenerWithFeedback {
            presenter.onDeleteCellPhoneClicked()
        }

        binding.addPhoneButton.setClickListenerWithFeedback {
            presenter.addCellPhone()
        }
        binding.addPhoneLayout.setClickListenerWithFeedback {
            presenter.addCellPhone()
        }
    }

    override fun showCellPhone(cellPhone: String) {
        // The same formatted value goes to both the read-only text and the edit field, so both
        // panels show one format.
        val cellPhoneExternal = PhoneFormatter.formatCellPhone(cellPhone)
        binding.changePhoneNumberTextView.text = cellPhoneExternal
        binding.editPhoneNumberEditText.setText(cellPhoneExternal)
    }

    override fun showDeleteCellPhoneDialog(cellPhone: String) {
        // orEmpty turns a null result from the formatter into an empty title.
        val title = PhoneFormatter.formatCellPhone(cellPhone).orEmpty()
        val message = getString(R.string.change_phone_number_delete_message)
        val actionButton = getString(R.string.common_delete)
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = title,
            message = message,
            btnText = actionButton,
            btnColor = getColor(R.color.red)
        )
    }

    /**
     * Both success snackbars share this builder chain and differ only in the message string.
     */
    override fun showMessagePhoneNumberChanged() {
        SnackbarUtils.SnackbarBuilder(requireView())
            .setMessage(getString(R.string.change_phone_number_number_changed))
            .setIconRes(R.drawable.ic_done)
            .setDuration(null)
            .show()
    }

    override fun showMessagePhoneNumberDeleted() {
        SnackbarUtils.SnackbarBuilder(requireView())
            .setMessage(getString(R.string.change_phone_number_number_deleted))
            .setIconRes(R.drawable.ic_done)
            .setDuration(null)
            .show()
    }

    override fun showMessagePhoneNumberNotChanged() {
        // No message is shown here; only the view's context is read.
        requireView().context
    }

    override fun showReviewDialog() {
        // Runs in lifecycleScope, so if the fragment's lifecycle is destroyed during the 3000 ms
        // delay the coroutine is cancelled.
        lifecycleScope.launch {
            ReviewBottomSheetDialog.showIfNeeded(
                fragmentManager = childFragmentManager,
                activity = requireActivity(),
                nameOfAction = "changePhoneNumber",
                shouldShowNativeDialog = true,
                showDelay = 3000L
            )
        }
    }

    /**
     * Each call first hides the error, all panels, the save button, the divider and the keyboard,
     * then shows only what the new state needs, so panels of two states never overlap. Example:
     * EditPhone ends with the edit layout and save button visible, the divider hidden, and the
     * keyboard reopened on the focused field.
     */
    override fun showState(state: ChangePhoneNumberView.State) {
        errorViewableDelegate.hideError()

        binding.viewPhoneLayout.gone()
        binding.editPhoneLayout.gone()
        binding.addPhoneLayout.gone()
        binding.loadingLayout.gone()
        binding.savePhoneButton.gone()
        binding.divider.gone()

        view?.hideKeyboard()

        when (state) {
            ChangePhoneNumberView.State.AddPhone -> {
                binding.addPhoneLayout.visible()
                binding.divider.visible()
            }

            ChangePhoneNumberView.State.ViewPhone -> {
                binding.viewPhoneLayout.visible()
                binding.divider.visible()
            }

            ChangePhoneNumberView.State.EditPhone -> {
                binding.editPhoneLayout.visible()
                binding.savePhoneButton.visible()
                binding.editPhoneNumberEditText.requestFocus()
                KeyboardUtils.showKeyboard(view)
            }

            ChangePhoneNumberView.State.Loading -> binding.loadingLayout.visible()

            is ChangePhoneNumberView.State.Error -> errorViewableDelegate.showError(
                state.error,
                null,
            )
        }
    }

    /**
     * Codes other than the three constants change nothing. Only the loading state disables the
     * field; passive disables the button but keeps the field editable.
     */
    override fun updateButtonState(state: Int) {
        when (state) {
            // active
            STATE_BUTTON_ACTIVE -> {
                binding.savePhoneButton.setMode(mode = ButtonMode.PRIMARY)
                binding.editPhoneNumberEditText.isEnabled = true
            }

            // disabled
            STATE_BUTTON_PASSIVE -> {
                binding.savePhoneButton.setMode(mode = ButtonMode.DISABLE)
                binding.editPhoneNumberEditText.isEnabled = true
            }

            // loading
            STATE_BUTTON_LOADING -> {
                binding.savePhoneButton.setLoading(loading = true)
                binding.editPhoneNumberEditText.isEnabled = false
            }
        }
    }

    /**
     * Example: switch unchecked, isShow true. Progress is shown, the flag goes false, and setting
     * isChecked fires the listener's else branch, which shows progress and restores the flag, so
     * no value is sent back. If the switch already matches, no listener runs and the flag stays
     * true.
     */
    override fun updateIsShowCellPhone(isShow: Boolean) {
        // The listener blocks the switch on each user toggle; it is unblocked only when the presenter
        // reports the resulting state.
        binding.hidePhoneNumberSwitch.setClickableSwitch(clickable = true)
        binding.hidePhoneNumberSwitch.showProgress()
        if (binding.hidePhoneNumberSwitch.isChecked != isShow) {
            needShowProgress = false
            binding.hidePhoneNumberSwitch.isChecked = isShow
        }
        binding.hidePhoneNumberSwitch.setVibrateEnable(true)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment is created without a bundle.
         */
        fun newInstance() = ChangePhoneNumberFragment()
    }
}
