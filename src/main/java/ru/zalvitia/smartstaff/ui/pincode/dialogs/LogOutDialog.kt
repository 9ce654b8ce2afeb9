package ru.zalvitia.smartstaff.ui.pincode.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.firebase.messaging.MessagingAnalytics

import ru.zalvitia.smartstaff.R.id as ViewIds

import ru.zalvitia.smartstaff.R

class LogOutDialog : DialogFragment() {

     private var onClickListener: OnClickListener? = null

     private var argumentTitle: String by MessagingAnalytics.I(this, "title", "")
     private var argumentMessage: String by MessagingAnalytics.I(this, "message", "")

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity is checked first, then the parent fragment. If neither implements
        // OnClickListener, the listener stays null and Exit only closes the dialog.
        when {
            context is OnClickListener -> onClickListener = context
            parentFragment is OnClickListener -> onClickListener = parentFragment as OnClickListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_log_out, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<TextView>(ViewIds.logOutTitleTextView).text = argumentTitle
        this.view!!.findViewById<TextView>(ViewIds.logOutDescTextView).text = argumentMessage

        // The last argument marks the two preceding parameters as defaulted
        MessagingAnalytics.F2(this.view!!.findViewById<View>(ViewIds.exitButton), false, 0L, {
            // The listener runs before dismiss(), so it is called while the dialog is still
            // attached.
            onClickListener?.onExitClick()
            dismiss()
        }, 3)

        MessagingAnalytics.F2(this.view!!.findViewById<View>(ViewIds.cancelButton), false, 0L, {
            dismiss()
        }, 3)
    }

    interface OnClickListener {
        fun onExitClick()
    }

    companion object {

        private const val TAG = "LogOutDialog"

        /**
         * Title and message are assigned on the new instance before n2 is called with it and TAG.
         * Either one may be omitted.
         */
        fun show(fragmentManager: FragmentManager, title: String = "", message: String = "") =
            LogOutDialog().apply {
                argumentTitle = title
                argumentMessage = message
                MessagingAnalytics.n2(this, fragmentManager, TAG)
            }
    }
}
