/*
 * Shows a log-out confirmation dialog that has a title, a message and two buttons. The title and
 * message are stored as string arguments. On attach, the dialog picks the host context, or failing
 * that the parent fragment, to receive the exit callback. The exit button notifies that receiver
 * and then dismisses the dialog, while cancel only dismisses it. Callers use the companion's show,
 * which sets both arguments on a new instance before showing it.
 */
package ru.zalvitia.smartstaff.ui.pincode.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

import ru.zalvitia.smartstaff.R.id as ViewIds

import ru.zalvitia.smartstaff.R

class LogOutDialog : DialogFragment() {

     /**
      * Stays null when neither the host context nor the parent fragment implements the interface,
      * and then the exit button only closes the dialog.
      */
     private var onClickListener: OnClickListener? = null

     /**
      * Read and written through stringArgument under the key "title", with an empty default when
      * never set.
      */
     private var argumentTitle: String by stringArgument("title", "")
     private var argumentMessage: String by stringArgument("message", "")

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The context is checked first, so it receives the callback when both it and the parent
        // fragment implement the listener.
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

        this.view!!.findViewById<View>(ViewIds.exitButton).setClickListenerWithFeedback(false, 0L) {
            onClickListener?.onExitClick()
            dismiss()
        }

        this.view!!.findViewById<View>(ViewIds.cancelButton).setClickListenerWithFeedback(false, 0L) {
            dismiss()
        }
    }

    interface OnClickListener {
        fun onExitClick()
    }

    companion object {

        /**
         * Fragment tag passed to show, which identifies this dialog inside the fragment manager.
         */
        private const val TAG = "LogOutDialog"

        /**
         * Title and message are assigned on the new instance before show is called with it and TAG.
         * Either one may be omitted.
         */
        fun show(fragmentManager: FragmentManager, title: String = "", message: String = "") =
            LogOutDialog().apply {
                argumentTitle = title
                argumentMessage = message
                this.show(fragmentManager, TAG)
            }
    }
}
