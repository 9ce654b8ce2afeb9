/*
 * Builds the Parcelable state of the decline-holiday dialog from a plan agreement task, a generic
 * agreement task or a holiday form. Plain plan declines show a single period and a button text
 * that names the day count, and they do not require a comment. The rescheduling paths,
 * AgreementTaskData and fromRescheduling, pass the old dates so the period can show both the new
 * and the old range. They also use a fixed reschedule decline text and require a comment.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model

import android.os.Parcelable
import agreement.AgreementTaskData
import holiday.HolidayEntity
import form.HolidayFormEntity
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import tasks.HolidayPlanAgreementTask
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDateUtils

@Parcelize
data class DeclineHolidayDialogPresentationModel(
    val holidayId: String,
    val employeeAvatar: @RawValue ImageHolder?,
    val days: Int,
    val period: @RawValue TextHolder,
    val declineButtonText: @RawValue TextHolder,
    val isCommentRequired: Boolean = false,
) : Parcelable {

    companion object {
        /**
         * No old dates are passed, so the period is always the single new range, and the button
         * text includes holiday.days.
         */
        fun from(task: HolidayPlanAgreementTask, holiday: HolidayEntity) =
            DeclineHolidayDialogPresentationModel(
                holidayId = holiday.id,
                employeeAvatar = task.employee.imageUrl?.let(ImageHolder::Url),
                days = holiday.days,
                period = getPeriod(holiday.startDate, holiday.endDate),
                declineButtonText = getDeclineButtonText(holiday.days),
                isCommentRequired = false,
            )

        /**
         * The old dates are passed but may be null. If either one is null, getPeriod falls back to
         * the single range. The button text gets no day count, so it is the reschedule resource.
         */
        fun from(task: AgreementTaskData, holiday: HolidayEntity) =
            DeclineHolidayDialogPresentationModel(
                holidayId = holiday.id,
                employeeAvatar = task.employee.imageUrl?.let(ImageHolder::Url),
                days = holiday.days,
                period = getPeriod(holiday.startDate, holiday.endDate, holiday.oldStartDate, holiday.oldEndDate),
                declineButtonText = getDeclineButtonText(),
                isCommentRequired = true,
            )

        /**
         * This is the same plain decline shape as the plan-task overload, but every value is read
         * from the form, including the avatar from employeeEntity.
         */
        fun from(holidayForm: HolidayFormEntity) =
            DeclineHolidayDialogPresentationModel(
                holidayId = holidayForm.id,
                employeeAvatar = holidayForm.employeeEntity.imageUrl?.let(ImageHolder::Url),
                days = holidayForm.days,
                period = getPeriod(holidayForm.startDate, holidayForm.endDate),
                declineButtonText = getDeclineButtonText(holidayForm.days),
                isCommentRequired = false,
            )

        /**
         * This is the form counterpart of the AgreementTaskData overload. It uses the new/old
         * period when both old dates are present, the reschedule button text, and a required
         * comment.
         */
        fun fromRescheduling(holidayForm: HolidayFormEntity) =
            DeclineHolidayDialogPresentationModel(
                holidayId = holidayForm.id,
                employeeAvatar = holidayForm.employeeEntity.imageUrl?.let(ImageHolder::Url),
                days = holidayForm.days,
                period = getPeriod(
                    startDate = holidayForm.startDate,
                    endDate = holidayForm.endDate,
                    oldStartDate = holidayForm.oldStartDate,
                    oldEndDate = holidayForm.oldEndDate
                ),
                declineButtonText = getDeclineButtonText(),
                isCommentRequired = true,
            )

        /**
         * The new/old format is used only when both old dates are non-null. With just one of them
         * set, the result is the plain common_period resource with both dates formatted in UTC.
         */
        private fun getPeriod(
            startDate: Date,
            endDate: Date,
            oldStartDate: Date? = null,
            oldEndDate: Date? = null,
        ) =
            if (oldStartDate != null && oldEndDate != null) {
                HolidayDateUtils.getNewOldDatePeriodString(startDate = startDate, endDate = endDate, oldStartDate = oldStartDate, oldEndDate = oldEndDate)
            } else {
                TextHolder.Resource(R.string.common_period, listOf(startDate.formatDateUtc(), endDate.formatDateUtc()))
            }

        /**
         * A null days value yields the static reschedule text. Otherwise the text is deferred
         * until a Context is available. For example, days = 14 selects the plural form of
         * number_days for 14, fills it with 14, and inserts it into holiday_plan_decline.
         */
        private fun getDeclineButtonText(days: Int? = null): TextHolder =
            if (days == null) {
                TextHolder.Resource(R.string.holiday_resch_decline_application)
            } else {
                TextHolder.Deferred { context ->
                    val daysString = context.resources.getQuantityString(R.plurals.number_days, days, days)
                    context.getString(R.string.holiday_plan_decline, daysString)
                }
            }
    }

}
