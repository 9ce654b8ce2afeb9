/*
 * Stateless transform for combine that joins the current date with the filter, scroll flag and
 * Gantt triple into a Pair without changing either. The filter parameter carries the whole triple,
 * not just the filter.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

import schedule.HolidayScheduleFilterData

internal object CollectScreenDataFlowPairing : suspend (
    HolidaySchedulePresenter.CurrentDate,
    Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>
) -> Pair<HolidaySchedulePresenter.CurrentDate, Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>> {
    public override suspend fun invoke(
        date: HolidaySchedulePresenter.CurrentDate,
        filter: Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>,
    ): Pair<HolidaySchedulePresenter.CurrentDate, Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>> {
        return Pair(date, filter)
    }
}
