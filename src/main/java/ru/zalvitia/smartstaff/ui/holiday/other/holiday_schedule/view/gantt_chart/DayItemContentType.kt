/*
 * Gives every day cell the COMMON_CELL content type whatever its indexes or data. All day cells
 * therefore fall under the one reuse setting the grid holds for that type.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel

internal object DayItemContentType : (Int, Int, DayItemPresentationModel) -> GanttContentTypesPresentationModel {
    override fun invoke(item: Int, column: Int, row: DayItemPresentationModel) = GanttContentTypesPresentationModel.COMMON_CELL
}
