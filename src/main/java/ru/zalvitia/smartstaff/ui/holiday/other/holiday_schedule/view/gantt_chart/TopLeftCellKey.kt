/*
 * Returns the fixed TOP_LEFT_CELL content type for the single Unit-keyed cell, whatever value it
 * is given.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel

internal object TopLeftCellKey : (Unit) -> Any {
    override fun invoke(unit : Unit) = GanttContentTypesPresentationModel.TOP_LEFT_CELL
}
