/*
 * Confirmation dialog for approving a holiday request. When attached, it resolves which object
 * receives the click, preferring the activity over the parent fragment. It inflates its layout and
 * wires an approve button that calls onApproveClicked and a cancel button that only closes the
 * dialog.
 */
package ru.zalvitia.smartstaff.ui.task_detail.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Диалог подтверждения согласования заявки на Отпуск.
 */
class ApproveHolidayDialog : DialogFragment() {

    interface OnApproveDialogClickListener {
        /**
         * Вызывается при нажатии на "Подтвердить".
         */
        fun onApproveClicked()
    }

    /**
     * TAG is public and is not used inside the class, so callers pass it themselves when showing
     * an instance made by newInstance.
     */
    companion object {
        const val TAG = "ApproveHolidayDialog"

        /**
         * Создание новой инстанции диалога.
         */
        fun newInstance(): ApproveHolidayDialog = ApproveHolidayDialog()
    }

    /**
     * Null when no host implements the interface; approving then only closes the dialog.
     */
    private var approveClickListener: OnApproveDialogClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnApproveDialogClickListener) {
            approveClickListener = context
        } else if (parentFragment is OnApproveDialogClickListener) {
            approveClickListener = parentFragment as OnApproveDialogClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_approve_holiday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ids come from the ViewIds alias of R.id. The listener is told first, and then the
        // dialog dismisses itself.
        requireView().findViewById<View>(ViewIds.approveButton).setClickListenerWithFeedback(click = { _: View ->
            approveClickListener?.onApproveClicked()
            dismiss()
        })

        requireView().findViewById<View>(ViewIds.cancelButton).setClickListenerWithFeedback(click = { _: View ->
            dismiss()
        })
    }
}
