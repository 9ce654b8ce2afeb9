/*
 * Keys a day cell by its colleague id and date string joined with a dash, so the key does not
 * depend on its row or column.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayItemPresentationModel

internal object DayItemKey : (Int, Int, DayItemPresentationModel) -> Any {
    override fun invoke(row : Int, column : Int, item : DayItemPresentationModel) = "${item.colleagueId}-${item.dateString}"
}
