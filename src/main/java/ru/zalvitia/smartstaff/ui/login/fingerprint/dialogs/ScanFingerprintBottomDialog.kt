/*
 * A bottom sheet with a cancel button that closes it, plus an optional callback that runs after
 * each dismissal. The callback comes from outside through setOnDismissListener, which wraps the
 * lambda in an OnDismissListener. onDismiss invokes it after the base dismissal, whether the sheet
 * was closed by the button or by other means.
 */
package ru.zalvitia.smartstaff.ui.login.fingerprint.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class ScanFingerprintBottomDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = ScanFingerprintBottomDialog()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    private var onDismissListener: OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.bottom_dialog_fingerprint, container, false)

    /**
     * Replaces any earlier callback, and must be called before the sheet is dismissed for the
     * callback to run.
     */
    fun setOnDismissListener(onDismissCallback: () -> Unit) {
        onDismissListener = object : OnDismissListener {
            override fun onDismiss() = onDismissCallback()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel only dismisses; the callback then fires from onDismiss, the same as for any other
        // way of closing.
        requireView().findViewById<View>(R.id.cancelButton).setClickListenerWithFeedback(click = { _: View ->
            dismiss()
        })
    }
}
