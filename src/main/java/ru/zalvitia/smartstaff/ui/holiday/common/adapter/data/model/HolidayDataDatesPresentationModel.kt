package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model

import android.content.Context
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDateUtils

/**
 * List row comparing the old and the new holiday period. Rows are matched by id, and their
 * contents by data class equality.
 */
data class HolidayDataDatesPresentationModel(
    val id: String,
    val subtitle: TextHolder,
    val caption: TextHolder
) : IHolidayDataItemPresentationModel {
    override val viewType: Int = R.layout.item_holiday_data_dates
    /**
     * Matching by id alone means changed dates under the same id are treated as an update of the
     * row, not as a remove and insert.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean {
        return item is HolidayDataDatesPresentationModel && this.id == item.id
    }

    companion object {
        /**
         * Формирует модель с изменением дат отпуска
         *
         * @param id Идентификатор текущего отпуска
         * @param startDate Дата начала текущего отпуска
         * @param endDate Дата окончания текущего отпуска
         * @param days Количество дней текущего отпуска
         * @param oldStartDate Дата начала старого отпуска
         * @param oldEndDate Дата окончания старого отпуска
         * @param oldDays Количество дней старого отпуска
         */
        fun from(
            id: String,
            startDate: Date,
            endDate: Date,
            days: Int,
            oldStartDate: Date,
            oldEndDate: Date,
            oldDays: Int
        ): HolidayDataDatesPresentationModel {
            // The new period is passed before the old one.
            val datesString = HolidayDateUtils.getNewOldDatePeriodString(
                startDate,
                endDate,
                oldStartDate,
                oldEndDate
            )
            // Deferred, so the plural forms are resolved with the Context given at display time.
            // Building the model needs no Context.
            val daysString = TextHolder.Deferred { context: Context ->
                val oldDaysString = context.resources.getQuantityString(
                    R.plurals.number_days,
                    oldDays,
                    oldDays
                )
                // The count is passed twice: once to pick the plural form, and once as the format
                // argument.
                val newDaysString = context.resources.getQuantityString(
                    R.plurals.number_days,
                    days,
                    days
                )
                // The old count fills the first placeholder and the new count the second. For
                // example, oldDays = 14 and days = 7 give the "14 days" form first.
                context.getString(
                    R.string.holiday_form_before_after_days,
                    oldDaysString,
                    newDaysString
                )
            }
            return HolidayDataDatesPresentationModel(id, datesString, daysString)
        }
    }
}
