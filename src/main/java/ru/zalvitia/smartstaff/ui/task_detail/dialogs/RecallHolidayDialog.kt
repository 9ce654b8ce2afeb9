/*
 * Confirmation dialog for withdrawing a holiday request, whose message states the holiday length
 * in days. newInstance stores the duration through the intArgument delegate before the fragment is
 * shown. onAttach picks the click receiver, preferring the activity over the parent fragment, and
 * onViewCreated wires the buttons and fills in the message text.
 */
package ru.zalvitia.smartstaff.ui.task_detail.dialogs

import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Диалог подтверждения отмены заявки на Отпуск.
 */
class RecallHolidayDialog : DialogFragment() {

    /**
     * Delegated to intArgument under the DURATION_DAYS key with 0 as the default, so a dialog
     * created without newInstance reads 0.
     */
    private var holidayDuration by intArgument(0, DURATION_DAYS)
    private var recallClickListener: RecallDialogClickListener? = null

    interface RecallDialogClickListener {
        /**
         * Вызывается при нажатии на "Отклонить".
         */
        fun onWithdrawClicked()
    }

    companion object {
        const val TAG = "WithdrawHolidayDialog"
        private const val DURATION_DAYS = "durationDays"

        /**
         * Создание новой инстанции диалога.
         * @param holidayDurationDays Продолжительность отпуска в днях
         */
        fun newInstance(holidayDurationDays: Int): RecallHolidayDialog =
            RecallHolidayDialog().apply {
                // Set inside apply right after construction and before any show call, so
                // onViewCreated later reads the value that was passed in.
                this.holidayDuration = holidayDurationDays
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is RecallDialogClickListener) {
            recallClickListener = context
        } else if (parentFragment is RecallDialogClickListener) {
            recallClickListener = parentFragment as RecallDialogClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_withdraw_holiday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The reject button reports onWithdrawClicked to the chosen listener and then dismisses;
        // with no listener, it only dismisses.
        requireView().findViewById<View>(ViewIds.rejectButton).setClickListenerWithFeedback(click = { _: View ->
            recallClickListener?.onWithdrawClicked()
            dismiss()
        })

        requireView().findViewById<View>(ViewIds.cancelButton).setClickListenerWithFeedback(click = { _: View ->
            dismiss()
        })

        // The duration is both the plural quantity and the format argument: for 14, the plural
        // form matching 14 is chosen and 14 is inserted into it.
        requireView().findViewById<TextView>(ViewIds.messageTextView)
            .text = resources.getQuantityString(
            R.plurals.task_detail_dialog_recall_holiday_message,
            holidayDuration,
            holidayDuration
        )
    }

}
