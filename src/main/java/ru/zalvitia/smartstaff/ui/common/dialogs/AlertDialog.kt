/*
 * A dialog fragment with an optional title, a message and one button that dismisses it. show sets
 * the three values through properties delegated to MessagingAnalytics.I, calls n2 with the
 * FragmentManager and the tag "AlertDialog", and returns the fragment. onViewCreated reads the
 * values back into views of dialog_alert. The view accessors at the end call requireView, so they
 * work only while the fragment has a view.
 */
package ru.zalvitia.smartstaff.ui.common.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R

class AlertDialog : DialogFragment() {

    private var argumentTitle: String by MessagingAnalytics.I(this, "title", "")
    private var argumentMessage: String by MessagingAnalytics.I(this, "message", "")
    private var argumentButtonText: String? by MessagingAnalytics.I(this, "button_text", null)

    private fun setTitleIfExists(title: String) {
        // An empty title hides the title view entirely instead of leaving a blank line.
        if (title.isEmpty()) {
            alertTitleTextView.visibility = View.GONE
        } else {
            alertTitleTextView.visibility = View.VISIBLE
            alertTitleTextView.text = title
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleIfExists(argumentTitle)

        alertMessageTextView.text = argumentMessage
        // A null button text falls back to the common_got_it string.
        gotItButton.text = argumentButtonText ?: getString(R.string.common_got_it)

        // Click listener with the helper's default options (mask 3)
        MessagingAnalytics.F2(gotItButton, false, 0L, {
            dismiss()
        }, 3)
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            title: String = "",
            message: String,
            buttonText: String? = null
        ): DialogFragment {
            val dialog = AlertDialog()
            // These values are assigned before n2 runs and before any view exists; they are read
            // only later, in onViewCreated.
            dialog.argumentTitle = title
            dialog.argumentMessage = message
            dialog.argumentButtonText = buttonText
            MessagingAnalytics.n2(dialog, fragmentManager, "AlertDialog")
            return dialog
        }
    }

}

// Views of dialog_alert, looked up by id (formerly kotlinx.android.synthetic accessors).
private val AlertDialog.alertTitleTextView: android.widget.TextView get() = requireView().findViewById(R.id.alertTitleTextView)
private val AlertDialog.alertMessageTextView: android.widget.TextView get() = requireView().findViewById(R.id.alertMessageTextView)
private val AlertDialog.gotItButton: android.widget.TextView get() = requireView().findViewById(R.id.gotItButton)
