package ru.zalvitia.smartstaff.ui.login.fingerprint.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.messaging.MessagingAnalytics
import f.g.a.d.s.e_2
import ru.zalvitia.smartstaff.R

class ScanFingerprintBottomDialog : e_2() {

    companion object {
        fun newInstance() = ScanFingerprintBottomDialog()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    private var onDismissListener: OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.bottom_dialog_fingerprint, container, false)

    /**
     * Each call replaces the previous callback. The callback lives in a plain field, so a
     * recreated dialog starts without one.
     */
    fun setOnDismissListener(onDismissCallback: () -> Unit) {
        onDismissListener = object : OnDismissListener {
            override fun onDismiss() = onDismissCallback()
        }
    }

    /**
     * Called for every dismissal, including the cancel button handled below.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MessagingAnalytics.F2(requireView().findViewById<View>(R.id.cancelButton), false, 0L, { _: View ->
            dismiss()
        }, 3)
    }
}
