/*
 * Gives every day-name cell the same content type, STICKY_ROW_DAY, whatever its index or data, so
 * all such cells share one type.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayNamePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel

internal object StickyRowDayKey : (Int, DayNamePresentationModel) -> Any {
    override fun invoke(index : Int, model : DayNamePresentationModel) = GanttContentTypesPresentationModel.STICKY_ROW_DAY
}
