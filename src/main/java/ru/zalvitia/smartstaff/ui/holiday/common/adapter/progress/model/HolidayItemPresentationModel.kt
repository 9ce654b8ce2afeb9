/*
 * Builds the display model for one holiday card in a progress list, and tells the list diff
 * whether a changed card needs a full rebind or only new callbacks. Each public companion factory
 * takes one kind of task plus a HolidayEntity. From their flags it decides which status to show,
 * whether buttons appear, what icons or labels they carry and whether the card gets a stroke, then
 * passes all of that to fromCommon. fromCommon formats the days and periods, applies the
 * rescheduled rule and assembles the model. The card and button lambdas are stored as given, and
 * getChangePayload compares only the displayed fields.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model

import holiday.HolidayEntity
import app.holiday.notice.HolidayNoticeTaskDataEntity
import holiday.planning.HolidayPlanTaskEntity
import tasks.HolidayPlanAgreementTask
import agreement.AgreementTaskData
import app.holiday.reschedule.HolidayReschedulingTaskDataEntity
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.HolidayCommentPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util

/**
 * Every field is already resolved for display. Days and periods are formatted strings, and the
 * button icon and text are null when the buttons are hidden. isEditable holds the value after the
 * rescheduled rule, not the caller's raw flag.
 */
data class HolidayItemPresentationModel(

    val id: String,

    val days: String,

    val isRescheduled: Boolean,

    val status: String?,

    val statusIcon: ImageHolder?,

    val statusIconTint: Int?,

    val period: String,

    val oldPeriod: String? = null,

    val firstButtonIcon: ImageHolder?,

    val firstButtonText: TextHolder?,

    val firstButtonIsLoading: Boolean = false,

    val firstButtonIsEnabled: Boolean = true,

    val secondButtonIcon: ImageHolder?,

    val secondButtonText: TextHolder?,

    val secondButtonIsLoading: Boolean = false,

    val secondButtonIsEnabled: Boolean = true,

    val strokeColor: Int?,

    val comment: HolidayCommentPresentationModel? = null,

    val isOverlapping: Boolean = false,

    val cardAction: ((HolidayItemPresentationModel) -> Unit)?,

    val firstButtonAction: (() -> Unit)?,

    val secondButtonAction: (() -> Unit)?,

    val isEditable: Boolean,

    val holidayStatus: HolidayStatusPresentationModel,

) : ProgressItemPresentationModel() {

    /**
     * The card's layout resource also serves as its view type, so every holiday card shares one
     * view type.
     */
    override val viewType: Int = R.layout.item_holiday_plan_period

    /**
     * Identity rests on id alone, so the same holiday with new dates or a new status counts as the
     * same row and goes through getChangePayload.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean =
        item is HolidayItemPresentationModel && id == item.id

    // When every displayed field matches, only the callbacks need rebinding
    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        // oldItem is never read; the comparison is between this item and newItem, and any other
        // item type gives no payload.
        val model = newItem as? HolidayItemPresentationModel ?: return null
        // Compares id and the eighteen displayed fields. It leaves out the three lambdas,
        // isEditable and holidayStatus. Changes to holidayStatus still show up through status,
        // statusIcon and statusIconTint, which are derived from it.
        return if (this.id == model.id
            && this.days == model.days
            && this.isRescheduled == model.isRescheduled
            && this.status == model.status
            && this.statusIcon == model.statusIcon
            && this.statusIconTint == model.statusIconTint
            && this.period == model.period
            && this.oldPeriod == model.oldPeriod
            && this.firstButtonIcon == model.firstButtonIcon
            && this.firstButtonText == model.firstButtonText
            && this.firstButtonIsLoading == model.firstButtonIsLoading
            && this.firstButtonIsEnabled == model.firstButtonIsEnabled
            && this.secondButtonIcon == model.secondButtonIcon
            && this.secondButtonText == model.secondButtonText
            && this.secondButtonIsLoading == model.secondButtonIsLoading
            && this.secondButtonIsEnabled == model.secondButtonIsEnabled
            && this.strokeColor == model.strokeColor
            && this.comment == model.comment
            && this.isOverlapping == model.isOverlapping
        ) {
            // Nothing visible differs, so the binder only needs to swap the card and button
            // lambdas.
            HolidayItemChangePayload.CALLBACKS
        } else {
            // At least one visible field differs, so the whole card must be rebound.
            HolidayItemChangePayload.ALL
        }
    }

    /**
     * The payload values returned by getChangePayload for a binder to branch on.
     */
    enum class HolidayItemChangePayload {
        ALL,
        CALLBACKS
    }

    /**
     * The public factories differ only in the arguments they pass to fromCommon. Each one shares a
     * single card action and two button actions.
     */
    companion object {

        /**
         * Shared builder behind every factory. When holidayStatus is null, the status comes from
         * the holiday itself. Button icons and texts are dropped unless the holiday is editable,
         * but the loading and enabled flags and the action lambdas are always stored. An empty
         * status title becomes null, so no title is shown.
         */
        private fun fromCommon(
            holiday: HolidayEntity,
            holidayStatus: HolidayStatusPresentationModel? = null,
            isEditable: Boolean = false,
            firstIconRes: Int? = null,
            firstButtonText: TextHolder? = null,
            firstButtonIsLoading: Boolean = false,
            firstButtonIsEnabled: Boolean = true,
            secondIconRes: Int? = null,
            secondButtonText: TextHolder? = null,
            secondButtonIsLoading: Boolean = false,
            secondButtonIsEnabled: Boolean = true,
            strokeColorRes: Int? = null,
            cardAction: ((HolidayItemPresentationModel) -> Unit)? = null,
            isOverlapping: Boolean = false,
            firstButtonAction: (() -> Unit)? = null,
            secondButtonAction: (() -> Unit)? = null
        ): HolidayItemPresentationModel {
            // A rescheduled holiday never shows its action buttons
            val isEditable = isEditable && !holiday.isRescheduled
            // An override such as TO_BE_APPROVED wins over the holiday's own status.
            val status = holidayStatus ?: HolidayStatusPresentationModel.from(holiday.status)
            // days is passed twice, once to choose the plural form and once as the number shown.
            // For example, 5 selects the plural for five and fills in 5. Both periods are
            // formatted in UTC.
            return HolidayItemPresentationModel(
                id = holiday.id,
                days = Util.getQuantityString(R.plurals.number_days, holiday.days, holiday.days),
                isRescheduled = holiday.isRescheduled,
                status = status.statusTitle.takeIf { it.isNotEmpty() },
                statusIcon = status.statusIcon,
                statusIconTint = status.statusIconTint,
                period = Util.getString(
                    R.string.common_period,
                    holiday.startDate.formatDateUtc(),
                    holiday.endDate.formatDateUtc()
                ),
                oldPeriod = getOldPeriod(holiday.oldStartDate, holiday.oldEndDate),
                firstButtonIcon = if (isEditable) firstIconRes?.let { ImageHolder.Resource(it) } else null,
                firstButtonText = if (isEditable) firstButtonText else null,
                firstButtonIsLoading = firstButtonIsLoading,
                firstButtonIsEnabled = firstButtonIsEnabled,
                secondButtonIcon = if (isEditable) secondIconRes?.let { ImageHolder.Resource(it) } else null,
                secondButtonText = if (isEditable) secondButtonText else null,
                secondButtonIsLoading = secondButtonIsLoading,
                secondButtonIsEnabled = secondButtonIsEnabled,
                strokeColor = strokeColorRes,
                comment = holiday.comment?.let { HolidayCommentPresentationModel.from(it) },
                isOverlapping = isOverlapping,
                cardAction = cardAction,
                isEditable = isEditable,
                firstButtonAction = firstButtonAction,
                secondButtonAction = secondButtonAction,
                holidayStatus = status
            )
        }

        /**
         * Returns a period only when both old dates are present. If either one is null, no old
         * period is shown.
         */
        private fun getOldPeriod(oldDateStart: Date?, oldDateEnd: Date?): String? =
            if (oldDateStart != null && oldDateEnd != null) {
                Util.getString(
                    R.string.common_period,
                    oldDateStart.formatDateUtc(),
                    oldDateEnd.formatDateUtc()
                )
            } else {
                null
            }

        /**
         * Notice card with text-only buttons: reschedule first, confirm second. The buttons show
         * only when the task is started, the holiday is not yet confirmed and its status is
         * APPROVED. Reschedule is disabled, but still shown, when canReschedule is false.
         */
        fun fromHolidayNotice(
            task: HolidayNoticeTaskDataEntity,
            holiday: HolidayEntity,
            cardAction: ((HolidayItemPresentationModel) -> Unit)?,
            firstButtonAction: (() -> Unit)?,
            secondButtonAction: (() -> Unit)?
        ): HolidayItemPresentationModel {
            return HolidayItemPresentationModel.fromCommon(
                holiday = holiday,
                holidayStatus = HolidayStatusPresentationModel.TO_BE_APPROVED.takeIf {
                    // A completed task with a holiday still PREPARED shows TO_BE_APPROVED; any
                    // other pair shows the holiday's own status.
                    task.status == HolidayTaskStatusEntity.COMPLETED && holiday.status == HolidayStatusEntity.PREPARED
                },
                isEditable = task.isStarted && !holiday.isConfirmed && holiday.status == HolidayStatusEntity.APPROVED,
                firstButtonText = TextHolder.Resource(R.string.holiday_notice_reschedule),
                firstButtonIsEnabled = holiday.canReschedule,
                secondButtonText = TextHolder.Resource(R.string.common_confirm),
                cardAction = cardAction,
                firstButtonAction = firstButtonAction,
                secondButtonAction = secondButtonAction
            )
        }

        /**
         * Planning card with icon-only edit and delete buttons, shown whenever the task is started
         * and the holiday is not rescheduled.
         */
        fun fromHolidayPlan(
            task: HolidayPlanTaskEntity,
            holiday: HolidayEntity,
            cardAction: ((HolidayItemPresentationModel) -> Unit)?,
            firstButtonAction: (() -> Unit)?,
            secondButtonAction: (() -> Unit)?
        ): HolidayItemPresentationModel {
            return HolidayItemPresentationModel.fromCommon(
                holiday = holiday,
                holidayStatus = HolidayStatusPresentationModel.TO_BE_APPROVED.takeIf {
                    // Same override rule as the notice card: COMPLETED task and PREPARED holiday
                    // give TO_BE_APPROVED.
                    task.status == HolidayTaskStatusEntity.COMPLETED && holiday.status == HolidayStatusEntity.PREPARED
                },
                isEditable = task.started,
                firstIconRes = R.drawable.ic_holiday_plan_edit,
                secondIconRes = R.drawable.ic_holiday_plan_delete,
                strokeColorRes = R.color.statusColorFillNotify.takeIf {
                    // Only a DECLINED holiday in a task that is not started gets the highlight
                    // stroke. In a started task, the same holiday gets no stroke.
                    holiday.status == HolidayStatusEntity.DECLINED && !task.started
                },
                cardAction = cardAction,
                firstButtonAction = firstButtonAction,
                secondButtonAction = secondButtonAction
            )
        }

        /**
         * Agreement card with approve and reject icons. The approve icon depends on the holiday's
         * status and overlap, and the reject icon appears unless the holiday is already DECLINED.
         */
        fun fromHolidayPlanAgreement(
            task: HolidayPlanAgreementTask,
            holiday: HolidayEntity,
            cardAction: ((HolidayItemPresentationModel) -> Unit)?,
            firstButtonAction: (() -> Unit)?,
            secondButtonAction: (() -> Unit)?
        ): HolidayItemPresentationModel {
            // A holiday already APPROVED or DECLINED has been decided.
            val isDecisionDenied = holiday.status in listOf(HolidayStatusEntity.APPROVED, HolidayStatusEntity.DECLINED)
            // Approve is offered only for an undecided holiday that does not overlap. For example,
            // a PREPARED holiday with isOverlap true gets no approve icon but keeps the reject
            // icon. An APPROVED holiday likewise keeps only reject.
            val isCanDecision = !isDecisionDenied && !holiday.isOverlap
            return HolidayItemPresentationModel.fromCommon(
                holiday = holiday,
                isEditable = task.isStarted,
                firstIconRes = R.drawable.ic_holiday_plan_done.takeIf { isCanDecision },
                secondIconRes = R.drawable.ic_holiday_plan_close.takeIf { holiday.status != HolidayStatusEntity.DECLINED },
                strokeColorRes = R.color.statusColorFillNotify.takeIf {
                    // Once the task has left the not-started state, an overlapping or DECLINED
                    // holiday is stroked. isOverlapping uses the same state check, minus the
                    // DECLINED case.
                    !task.isNotStarted && (holiday.isOverlap || holiday.status == HolidayStatusEntity.DECLINED)
                },
                cardAction = cardAction,
                isOverlapping = !task.isNotStarted && holiday.isOverlap,
                firstButtonAction = firstButtonAction,
                secondButtonAction = secondButtonAction
            )
        }

        /**
         * Approval of a rescheduled period, with text buttons: decline first, approve second.
         */
        fun fromHolidayReschedulingAgreement(
            task: AgreementTaskData,
            holiday: HolidayEntity,
            cardAction: ((HolidayItemPresentationModel) -> Unit)?,
            firstButtonAction: (() -> Unit)?,
            secondButtonAction: (() -> Unit)?
        ): HolidayItemPresentationModel {
            // Approve and decline are offered only in a started task, and only for a PREPARED
            // holiday. No status override is passed, so the holiday's own status is always shown.
            return HolidayItemPresentationModel.fromCommon(
                holiday = holiday,
                isEditable = task.isStarted && holiday.status == HolidayStatusEntity.PREPARED,
                firstButtonText = TextHolder.Resource(R.string.common_decline),
                secondButtonText = TextHolder.Resource(R.string.common_approve),
                cardAction = cardAction,
                firstButtonAction = firstButtonAction,
                secondButtonAction = secondButtonAction
            )
        }

        /**
         * Rescheduling task card with text buttons: cancel first, change second. They appear only
         * in a started task for a holiday that was DECLINED, so the employee can rework it.
         */
        fun fromHolidayReschedulingTask(
            task: HolidayReschedulingTaskDataEntity,
            holiday: HolidayEntity,
            cardAction: ((HolidayItemPresentationModel) -> Unit)?,
            firstButtonAction: (() -> Unit)?,
            secondButtonAction: (() -> Unit)?
        ): HolidayItemPresentationModel {
            return HolidayItemPresentationModel.fromCommon(
                holiday = holiday,
                holidayStatus = HolidayStatusPresentationModel.TO_BE_APPROVED.takeIf {
                    // A completed task whose holiday is still PREPARED shows TO_BE_APPROVED
                    // instead of the holiday's own status.
                    task.status == HolidayTaskStatusEntity.COMPLETED && holiday.status == HolidayStatusEntity.PREPARED
                },
                isEditable = task.isStarted && holiday.status == HolidayStatusEntity.DECLINED,
                firstButtonText = TextHolder.Resource(R.string.common_cancel_3),
                secondButtonText = TextHolder.Resource(R.string.common_change),
                strokeColorRes = R.color.statusColorFillNotify.takeIf {
                    // A DECLINED holiday is stroked only when the task is no longer open. While
                    // the task is open and started, the change and cancel buttons are offered
                    // instead.
                    holiday.status == HolidayStatusEntity.DECLINED && !task.isOpen
                },
                cardAction = cardAction,
                firstButtonAction = firstButtonAction,
                secondButtonAction = secondButtonAction
            )
        }

    }

}
