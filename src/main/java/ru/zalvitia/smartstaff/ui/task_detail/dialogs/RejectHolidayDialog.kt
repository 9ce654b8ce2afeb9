/*
 * Shows a confirmation dialog with reject and cancel buttons and reports a reject to whichever
 * host implements OnRejectDialogClickListener. onAttach looks up that listener, onViewCreated
 * wires both buttons, and each button closes the dialog.
 */
package ru.zalvitia.smartstaff.ui.task_detail.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class RejectHolidayDialog : DialogFragment() {
    private var rejectClickListener: OnRejectDialogClickListener? = null

    companion object {
        const val TAG: String = "RejectHolidayDialog"

        fun newInstance(): RejectHolidayDialog {
            return RejectHolidayDialog()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity context is checked before the parent fragment, so when both implement the
        // interface only the activity is notified; when neither does, the listener stays null and
        // reject just dismisses.
        if (context is OnRejectDialogClickListener)
            rejectClickListener = context
        else if (parentFragment is OnRejectDialogClickListener)
            rejectClickListener = parentFragment as OnRejectDialogClickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_reject_holiday, container, false)
    }

    /**
     * The !! lookups throw if either button id is missing from dialog_reject_holiday.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mask 3 leaves the two option arguments at their defaults
        this.view?.findViewById<View>(R.id.rejectButton)!!.setClickListenerWithFeedback(click = {
            rejectClickListener?.onRejectClicked()
            dismiss()
        })
        this.view?.findViewById<View>(R.id.cancelButton)!!.setClickListenerWithFeedback(click = {
            dismiss()
        })
    }

    interface OnRejectDialogClickListener {
        fun onRejectClicked()
    }
}
