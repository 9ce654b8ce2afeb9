/*
 * Reads the user name and day count from its arguments to fill the title and the plural message. A
 * change tap tells the view model and closes the sheet. A back press or outside tap reports
 * onDismiss instead.
 */
package ru.zalvitia.smartstaff.ui.password_expiration

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.BottomSheetPasswordExpirationBinding

/**
 * Warns that the portal password expires in a few days and offers to change it now.
 */
class PasswordExpirationBottomSheet : BottomSheetFragment(R.layout.bottom_sheet_password_expiration) {

    private val binding by ViewBindingProperty(this, BottomSheetPasswordExpirationBinding::bind)

    private val viewModel: PasswordExpirationViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing count reads as zero, and the plural form is chosen for zero.
        val days = args.getInt(ARG_DAYS)
        binding.titleTextView.text = getString(R.string.password_expiration_title, args.getString(ARG_USER_NAME).orEmpty())
        // The count picks the plural form and is also formatted into the text.
        binding.messageTextView.text = resources.getQuantityString(R.plurals.password_expiration_days, days, days)
        binding.changePasswordButton.setClickListenerWithFeedback {
            viewModel.onChangePasswordClick()
            // dismiss() does not trigger onCancel, so after a change tap only
            // onChangePasswordClick reaches the view model.
            dismiss()
        }
    }

    /**
     * Called only when the user cancels the sheet; the view model then hears onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onDismiss()
    }

    companion object {
        private const val TAG = "PasswordExpirationBottomSheet"
        private const val ARG_USER_NAME = "user_name"
        private const val ARG_DAYS = "days_before_expiration"

        /**
         * Arguments are set before show, so the sheet has them when it is re-created; TAG is the
         * fragment's tag in the manager.
         */
        fun show(fragmentManager: FragmentManager, userName: String, daysBeforeExpiration: Int): PasswordExpirationBottomSheet =
            PasswordExpirationBottomSheet().apply {
                arguments = bundleOf(ARG_USER_NAME to userName, ARG_DAYS to daysBeforeExpiration)
                show(fragmentManager, TAG)
            }
    }
}
