/*
 * A bottom sheet where the user types a user ID. The OK button stays disabled until the field
 * holds non-blank text; a tap then passes the text to the listener and closes the sheet. The
 * listener is looked up from the parent fragment on attach and cleared on detach. A result
 * therefore arrives only if the sheet was shown through a fragment's child fragment manager and
 * that fragment implements OnAcceptUserIdListener; otherwise OK just dismisses.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.databinding.BottomDialogEnterDssUserIdBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * bottom dialog для ввода ID пользователя
 */
class EnterUserIdBottomDialog : BottomSheetFragment(R.layout.bottom_dialog_enter_dss_user_id) {

    private val binding: BottomDialogEnterDssUserIdBinding by ViewBindingProperty(
        this,
        BottomDialogEnterDssUserIdBinding::bind
    )

    /**
     * Null when there is no parent fragment or it does not implement the interface.
     */
    private var onAcceptUserIdListener: OnAcceptUserIdListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAcceptUserIdListener = this.parentFragment as? OnAcceptUserIdListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached dialog keeps no reference to its parent.
        onAcceptUserIdListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the OK path and swiping the sheet away, so the
        // keyboard raised by the focus request does not stay open.
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.okButton.setClickListenerWithFeedback {
            // The text is sent exactly as typed, without trimming, so " 42 " arrives with its
            // spaces.
            onAcceptUserIdListener?.onAcceptUserId(binding.userIdEditText.text.toString())
            dismiss()
        }

        // Starts disabled because the field begins empty. The watcher below re-evaluates on each
        // edit, so typing only spaces keeps it disabled.
        binding.okButton.setMode(ButtonMode.DISABLE)

        binding.userIdEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.okButton.setMode(
                    if (s.isNullOrBlank()) ButtonMode.DISABLE else ButtonMode.PRIMARY
                )
            }
        })

        // Focuses the field so typing can begin as soon as the sheet opens.
        binding.userIdEditText.requestFocus()
    }

    interface OnAcceptUserIdListener {
        fun onAcceptUserId(userId: String)
    }

    companion object {
        private const val TAG = "EnterUserIdBottomDialog"

        private fun newInstance() = EnterUserIdBottomDialog()

        /**
         * Each call creates a new instance under the same TAG.
         */
        fun show(fragmentManager: FragmentManager) {
            newInstance().show(fragmentManager, TAG)
        }
    }
}
