/*
 * Gives every colleague cell the same content type, STICKY_COLUMN_EMPLOYEE, whatever its index or
 * data, so all such cells share one type.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.ColleaguePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel

internal object StickyColumnEmployeeKey : (Int, ColleaguePresentationModel) -> Any {
    override fun invoke(index : Int, model : ColleaguePresentationModel) = GanttContentTypesPresentationModel.STICKY_COLUMN_EMPLOYEE
}
