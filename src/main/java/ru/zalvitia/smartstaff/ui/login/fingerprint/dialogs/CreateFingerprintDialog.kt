/*
 * Shows a dialog whose scan button only closes it, and reports every dismissal to a parent
 * fragment. In onAttach the parent fragment is kept as the listener only if it implements
 * OnCancelListener. onDismiss then calls its onCancel, so a button press, back press or outside
 * touch all end in the same callback. Callers open the dialog through the companion show, which
 * adds it under a fixed tag and returns the instance.
 */
package ru.zalvitia.smartstaff.ui.login.fingerprint.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class CreateFingerprintDialog : DialogFragment() {

    companion object {
        private const val TAG = "CreateFingerprintDialog"

        fun show(fragmentManager: FragmentManager): DialogFragment {
            val dialog = CreateFingerprintDialog()
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    /**
     * Stays null when the dialog is not nested in a fragment implementing OnCancelListener, and
     * then dismissals are reported to no one.
     */
    private var onCancelFingerprintDialogListener: OnCancelListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is OnCancelListener -> onCancelFingerprintDialogListener = parentFragment as OnCancelListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_create_fingerprint, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, so the scan button reaches the listener through this path
        // and not from its click handler.
        onCancelFingerprintDialogListener?.onCancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.scanButton).setClickListenerWithFeedback(click = { _: View ->
            dismiss()
        })
    }

    interface OnCancelListener {
        fun onCancel()
    }
}
