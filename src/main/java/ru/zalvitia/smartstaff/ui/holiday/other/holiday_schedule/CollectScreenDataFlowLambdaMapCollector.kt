/*
 * Applies one filter event to a fixed schedule and emits the filter, the scroll flag and a Gantt
 * model. Three narrowing steps run in order (name, holiday status, chosen day), and each starts
 * from the previous step's result. The Gantt model is rebuilt only when the filtered data or the
 * filter differs from what the cache flows hold. The presenter's Gantt state is updated on every
 * event before the triple goes downstream.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow


import java.util.Calendar
import ru.zalvitia.smartstaff.core.utils.toUtcCalendar
import ru.zalvitia.smartstaff.core.utils.truncateToUtcDay
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

import schedule.HolidayEntry
import schedule.HolidayScheduleData
import schedule.HolidayScheduleFilterData
import schedule.ScheduleRow

class CollectScreenDataFlowLambdaMapCollector(
    private val downstream: FlowCollector<Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>>,
    private val scheduleData: HolidayScheduleData,
    private val previousFilteredSchedulerData: MutableStateFlow<HolidayScheduleData?>,
    private val previousFilter: MutableStateFlow<HolidayScheduleFilterData?>,
    private val previousGanttData: MutableStateFlow<GanttPresentationModel?>,
    private val presenter: HolidaySchedulePresenter,
) : FlowCollector<HolidaySchedulePresenter.FilterAndScrollToEvent> {
    public override suspend fun emit(it: HolidaySchedulePresenter.FilterAndScrollToEvent) {
        val (filter, scrollToNowTriggered) = it
        var filtered: HolidayScheduleData = scheduleData
        // A blank or empty query counts as no name filter, so every row passes this step.
        val filterName = filter.query.takeIf { name -> name.isNotBlank() }
        if (filterName != null) {
            val rows = ArrayList<ScheduleRow>()
            for (row in filtered.rows) {
                // Case-insensitive substring match, so the query "ann" keeps a row whose name
                // contains "Ann".
                if (row.employee.name.contains(filterName, ignoreCase = true)) {
                    rows.add(row)
                }
            }
            filtered = filtered.copy(rows = rows)
        }
        val status = filter.holidayStatus
        if (status != null) {
            val rows = ArrayList<ScheduleRow>()
            for (row in filtered.rows) {
                val holidays = ArrayList<HolidayEntry>()
                for (entry in row.holidays) {
                    if (entry.status == status) {
                        holidays.add(entry)
                    }
                }
                // Every row is kept, even one left with no holidays; only its holiday list is
                // narrowed to the chosen status.
                rows.add(ScheduleRow(row.employee, holidays))
            }
            filtered = filtered.copy(rows = rows)
        }
        val day = filter.dayOfYear
        if (day != null) {
            val rows = ArrayList<ScheduleRow>()
            // The chosen day of the schedule's year, compared with whole dates so that a holiday
            // running over the new year counts on its days in this year.
            val chosenDay = scheduleData.start.toUtcCalendar().apply { set(Calendar.DAY_OF_YEAR, day) }.time.truncateToUtcDay()
            // This step runs after the status step, so only holidays of the chosen status can make
            // a row match; rows without a hit are dropped.
            for (row in filtered.rows) {
                // The start is truncated to midnight UTC but the end is not. A holiday starting at
                // 10:00 on the chosen day therefore still matches, and one running from 30
                // December to 3 January matches a chosen day of 2 January.
                val matches = row.holidays.any { entry -> chosenDay in entry.start.truncateToUtcDay()..entry.end }
                if (matches) {
                    rows.add(row)
                }
            }
            filtered = filtered.copy(rows = rows)
        }
        // Reuse the cached Gantt model when neither the filtered data nor the filter changed
        val isSameFilters: Boolean =
            previousFilteredSchedulerData.value == filtered && previousFilter.value == filter
        // The !! relies on the three cache flows being written together below, so a match on data
        // and filter means the model was stored at the same time. On the first event the caches
        // are null and the comparison fails, so a model is built.
        val ganttData: GanttPresentationModel = if (isSameFilters) previousGanttData.value!! else {
            val model: GanttPresentationModel = GanttPresentationModel.from(filtered, filter.dayOfYear)
            previousGanttData.value = model
            previousFilter.value = filter
            previousFilteredSchedulerData.value = filtered
            model
        }
        // Set on every event, cache hits included, before the downstream emit suspends.
        presenter.ganttDataFlow.value = ganttData
        downstream.emit(Triple(filter, scrollToNowTriggered, ganttData))
    }
}
