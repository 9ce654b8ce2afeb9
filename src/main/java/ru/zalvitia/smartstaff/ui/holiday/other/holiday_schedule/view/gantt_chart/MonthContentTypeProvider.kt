/*
 * Gives every month insert the MONTH_COLUMN content type whatever its index or data. This keeps
 * month columns in a type separate from the COMMON_CELL day cells for the reuse settings.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.MonthItemPresentationModel

/**
 * Провайдер типа контента для колонки месяца.
 */
internal object MonthContentTypeProvider : (Int, MonthItemPresentationModel) -> GanttContentTypesPresentationModel {
    override fun invoke(axisIndex: Int, value: MonthItemPresentationModel) =
        GanttContentTypesPresentationModel.MONTH_COLUMN
}
