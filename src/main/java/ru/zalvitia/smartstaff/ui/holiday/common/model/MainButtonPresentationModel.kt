/*
 * The bottom button is described as immutable state plus a click action. Defaults give a hidden,
 * enabled button with empty text and a no-op action. The companion factories map task status, form
 * permissions, author role or day count onto visibility, enabled state and text. As a data class,
 * its equality also compares the action lambda.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.model

import app.holiday.reschedule.HolidayReschedulingTaskDataEntity
import form.HolidayFormEntity
import holiday.planning.HolidayPlanTaskEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity

/** The bottom button of a holiday screen. Hidden by default. */
data class MainButtonPresentationModel(
    val isVisible: Boolean = false,
    val isEnabled: Boolean = true,
    val text: TextHolder = TextHolder.EMPTY,
    val isLoading: Boolean = false,
    val action: () -> Unit = {},
) {
    // In leftFromPlanningForm, the button is visible when the form is editable and the status is
    // not DECLINED. In rightFromPlanningForm, it is hidden for an author once the status is
    // APPROVED, and disabled for an author when the holiday overlaps. In both, isAuthor true picks
    // the decline and approve texts, and false picks delete and edit. For example, an author with
    // an editable, overlapping, PREPARED holiday gets a visible but disabled right button.
    companion object {

        /** Start while not started; finish, enabled once [canFinish]; none once the task is over. */
        fun forTask(status: HolidayTaskStatusEntity, canFinish: Boolean, action: () -> Unit) = when (status) {
            // A task that has not started can always be started; canFinish is ignored here.
            HolidayTaskStatusEntity.NOT_STARTED ->
                MainButtonPresentationModel(true, true, TextHolder.Resource(R.string.holiday_task_start), action = action)
            // A started task can be finished only when canFinish is true. Any other status, such
            // as COMPLETED, gives the hidden default.
            HolidayTaskStatusEntity.STARTED ->
                MainButtonPresentationModel(true, canFinish, TextHolder.Resource(R.string.holiday_plan_finish_task), action = action)
            else -> MainButtonPresentationModel()
        }

        /**
         * For a plan task, finishing is allowed once noHolidaysLeft is true.
         */
        fun from(task: HolidayPlanTaskEntity, action: () -> Unit) =
            forTask(task.status, task.noHolidaysLeft, action)

        /**
         * For a rescheduling task, finishing is allowed once noActiveHolidays is true.
         */
        fun from(task: HolidayReschedulingTaskDataEntity, action: () -> Unit) =
            forTask(task.status, task.noActiveHolidays, action)

        /** Reschedule a holiday, shown only when the form allows it. */
        fun from(holidayForm: HolidayFormEntity, onClick: () -> Unit) = MainButtonPresentationModel(
            isVisible = holidayForm.canReschedule == true,
            text = TextHolder.Resource(R.string.holiday_notice_reschedule),
            action = onClick,
        )

        /** Decline (agreement) or delete (author) a planned holiday. */
        fun leftFromPlanningForm(
            isAuthor: Boolean,
            isEditable: Boolean,
            action: () -> Unit,
            holidayAuthorStatusEntity: HolidayStatusEntity?,
        ) = MainButtonPresentationModel(
            isVisible = isEditable && holidayAuthorStatusEntity != HolidayStatusEntity.DECLINED,
            text = TextHolder.Resource(if (isAuthor) R.string.common_decline else R.string.common_delete),
            action = action,
        )

        /** Approve (agreement) or edit (author) a planned holiday; an overlapping one can't be approved. */
        fun rightFromPlanningForm(
            isOverlap: Boolean,
            isAuthor: Boolean,
            isEditable: Boolean,
            action: () -> Unit,
            holidayAuthorStatusEntity: HolidayStatusEntity?,
        ) = MainButtonPresentationModel(
            isVisible = isEditable && !(isAuthor && holidayAuthorStatusEntity == HolidayStatusEntity.APPROVED),
            isEnabled = !(isAuthor && isOverlap),
            text = TextHolder.Resource(if (isAuthor) R.string.common_approve else R.string.common_edit),
            action = action,
        )

        /**
         * Always visible, but disabled at zero or negative counts. For example, 0 days disables
         * the button and 1 day enables it.
         */
        fun createForConfirmation(dayCount: Int, onClick: () -> Unit) = MainButtonPresentationModel(
            isVisible = true,
            isEnabled = dayCount > 0,
            text = TextHolder.Resource(R.string.holiday_confirm_add_holiday),
            action = onClick,
        )
    }
}
