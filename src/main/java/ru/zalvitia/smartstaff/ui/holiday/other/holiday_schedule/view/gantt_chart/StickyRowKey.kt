/*
 * Keys each day-name cell by its date string with the prefix "sticky-row-", so its position does
 * not affect the key.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayNamePresentationModel

internal object StickyRowKey : (Int, DayNamePresentationModel) -> Any {
    override fun invoke(index : Int, item : DayNamePresentationModel) = "sticky-row-${item.dateString}"
}
