/*
 * Builds the confirmation and alert dialogs used on holiday screens, each from string resources or
 * from a presentation model, and hands them to the given FragmentManager. Every confirmation
 * method first asks ConfirmationDialog.findDialog and does nothing if it returns a dialog. It then
 * passes a DialogId ordinal as the confirm code, so one result handler can tell which dialog was
 * answered. The delete and cancel-rescheduling dialogs also carry the holiday id in an extra
 * bundle under DIALOG_PARAM_HOLIDAY_ID.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.util

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.HolidayPlanAgreementDetailView
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.DeleteHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskView

internal object HolidayDialogsUtil {

    /**
     * The bundle key for the holiday id in the extras of the delete and cancel-rescheduling
     * dialogs; any code that reads those extras must use this same key.
     */
    const val DIALOG_PARAM_HOLIDAY_ID = "holiday_id"

    /**
     * Confirm codes are these ordinals, so they follow declaration order: DELETE_HOLIDAY_DIALOG is
     * 0, FINISH_AGREEMENT_TASK_DIALOG is 2 and CANCEL_RESCHEDULING_DIALOG is 6. Inserting or
     * reordering entries changes the number each dialog sends.
     */
    enum class DialogId {
        DELETE_HOLIDAY_DIALOG,
        FINISH_PLANNING_TASK_DIALOG,
        FINISH_AGREEMENT_TASK_DIALOG,
        APPROVE_ALL_DIALOG,
        DECLINE_ALL_DIALOG,
        EXIT_DIALOG,
        CANCEL_RESCHEDULING_DIALOG
    }

    /**
     * Shows a plain informational alert built from two fixed resources. Unlike the confirmation
     * methods below, it has no findDialog check and sends no confirm code.
     */
    fun showHolidayIntervalInfoDialog(
        context: Context,
        fragmentManager: FragmentManager
    ) {
        val title =
            context.getString(R.string.holiday_details_periods_alert_title)
        val message =
            context.getString(R.string.holiday_details_periods_alert_message)
        AlertDialog.show(
            fragmentManager,
            title,
            message
        )
    }

    fun showFinishPlanningTaskDialog(
        context: Context,
        fragmentManager: FragmentManager
    ) {
        // If findDialog already returns a dialog, the call returns without creating another one;
        // every confirmation method below repeats this guard.
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = context.getString(R.string.holiday_plan_finish_task),
            message = context.getString(R.string.holiday_plan_finish_task_message),
            btnText = context.getString(R.string.common_finish),
            confirmCode = DialogId.FINISH_PLANNING_TASK_DIALOG.ordinal
        )
    }

    /**
     * The agreement variant shares its title and button with the planning one. Its message is a
     * format resource, with the model's employeeName filled in as the argument.
     */
    fun showFinishAgreementTaskDialog(
        context: Context,
        fragmentManager: FragmentManager,
        model: HolidayPlanAgreementDetailView.FinishDialogPresentationModel
    ) {
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = context.getString(R.string.holiday_plan_finish_task),
            message = context.getString(R.string.holiday_plan_agreement_finish_task_message, model.employeeName),
            btnText = context.getString(R.string.common_finish),
            confirmCode = DialogId.FINISH_AGREEMENT_TASK_DIALOG.ordinal
        )
    }

    fun showApproveAllDialog(
        context: Context,
        fragmentManager: FragmentManager
    ) {
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = context.getString(R.string.holiday_plan_approve_all),
            message = context.getString(R.string.holiday_plan_agreement_approve_all_message),
            btnText = context.getString(R.string.common_approve),
            confirmCode = DialogId.APPROVE_ALL_DIALOG.ordinal
        )
    }

    fun showDeclineAllDialog(
        context: Context,
        fragmentManager: FragmentManager
    ) {
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = context.getString(R.string.holiday_plan_decline_all),
            message = context.getString(R.string.holiday_plan_agreement_decline_all_message),
            btnText = context.getString(R.string.common_decline),
            confirmCode = DialogId.DECLINE_ALL_DIALOG.ordinal,
            btnColor = context.getColor(R.color.statusColorTextNotify)
        )
    }

    fun showExitDialog(
        context: Context,
        fragmentManager: FragmentManager
    ) {
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        // Closing is styled with the error color, the same one used for delete.
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = context.getString(R.string.holiday_plan_agreement_exit_title),
            message = context.getString(R.string.holiday_plan_agreement_exit_message),
            btnText = context.getString(R.string.common_close),
            confirmCode = DialogId.EXIT_DIALOG.ordinal,
            btnColor = context.getColor(R.color.statusColorTextError)
        )
    }

    /**
     * Title and message come straight from the model rather than from resources. The holiday id
     * goes into the extra bundle so the confirm result can name the holiday to delete.
     */
    fun showDeleteHolidayDialog(
        context: Context,
        fragmentManager: FragmentManager,
        dialog: DeleteHolidayDialogPresentationModel
    ) {
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = dialog.title,
            message = dialog.message,
            btnText = context.getString(R.string.common_delete),
            confirmCode = DialogId.DELETE_HOLIDAY_DIALOG.ordinal,
            btnColor = context.getColor(R.color.statusColorTextError),
            extra = bundleOf(
                DIALOG_PARAM_HOLIDAY_ID to dialog.holidayId
            )
        )
    }

    fun showCancelHolidayReschedulingDialog(
        context: Context,
        fragmentManager: FragmentManager,
        dialogData: HolidayReschedulingTaskView.CancelReschedulingDialogPresentationModel
    ) {
        if (ConfirmationDialog.findDialog(fragmentManager) != null) {
            return
        }
        // This is the only dialog here with a second button text; like delete, it carries the
        // holiday id in its extras.
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = context.getString(R.string.holiday_resch_cancel_title),
            message = context.getString(R.string.holiday_resch_cancel_message),
            btnText = context.getString(R.string.common_cancel_3),
            btnTextSecond = context.getString(R.string.common_cancel_2),
            confirmCode = DialogId.CANCEL_RESCHEDULING_DIALOG.ordinal,
            btnColor = context.getColor(R.color.statusColorTextNotify),
            extra = bundleOf(
                DIALOG_PARAM_HOLIDAY_ID to dialogData.holidayId
            )
        )
    }
}
