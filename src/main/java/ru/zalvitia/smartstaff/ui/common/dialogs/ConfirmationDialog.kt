/*
 * A dialog that shows a message with an optional title and asks the user to confirm. The companion
 * show builds the dialog, sets its title, message, button text and confirm code, then passes it
 * and the fragment manager to MessagingAnalytics.n2 under the tag "AlertDialog". When the view is
 * created, those values fill the dialog_error layout. The confirm action sends the code to the
 * parent fragment if that fragment implements ConfirmationListener.
 */
package ru.zalvitia.smartstaff.ui.common.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R

class ConfirmationDialog : DialogFragment() {

    private var argumentTitle: String by MessagingAnalytics.I(this, "title", "")
    private var argumentMessage: String by MessagingAnalytics.I(this, "message", "")
    private var argumentButtonText: String? by MessagingAnalytics.I(this, "button_text", null)
    private var argumentConfirmCode: Int by MessagingAnalytics.F(this, "confirm_code", 0)

    companion object {

        // The properties are set inside apply before n2 is called. The title defaults to empty,
        // which hides the title view, and buttonText defaults to null, which falls back to the
        // dialog_confirmation_confirm string.
        fun show(
            fragmentManager: FragmentManager,
            title: String = "", message: String, buttonText: String? = null, confirmCode: Int
        ): ConfirmationDialog = ConfirmationDialog()
            .apply {
                argumentTitle = title
                argumentMessage = message
                argumentButtonText = buttonText
                argumentConfirmCode = confirmCode
            }
            .also { dialog ->
                MessagingAnalytics.n2(dialog, fragmentManager, "AlertDialog")
            }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleIfExists(argumentTitle)

        requireView().findViewById<TextView>(R.id.descriptionTextView).text = argumentMessage

        // Only a null text falls back to the dialog_confirmation_confirm string; an empty string
        // is kept and leaves the button blank.
        requireView().findViewById<AppCompatButton>(R.id.retryButton).text =
            argumentButtonText ?: getString(R.string.dialog_confirmation_confirm)
        MessagingAnalytics.F2(requireView().findViewById<View>(R.id.retryButton), false, 0L, {
            (parentFragment as? ConfirmationListener)?.onConfirm(argumentConfirmCode)
            dismiss()
        }, 3)
        MessagingAnalytics.F2(requireView().findViewById<View>(R.id.cancelButton), false, 0L, {
            dismiss()
        }, 3)
    }

    private fun setTitleIfExists(title: String) {
        // An empty title hides the view with GONE, so it takes no space. The else branch sets
        // VISIBLE explicitly rather than relying on the layout's starting state.
        if (title.isEmpty()) {
            requireView().findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.titleTextView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.titleTextView).text = title
        }
    }
}
