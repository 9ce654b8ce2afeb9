/*
 * For each date and schedule pair, builds a flow that filters the schedule with the presenter's
 * filter events and forwards every Gantt result, tagged with that date, to the given collector.
 * The three cache flows are passed on unchanged, so the Gantt cache outlives each new schedule.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

import schedule.HolidayScheduleData
import schedule.HolidayScheduleFilterData

class CollectScreenDataFlowFlatMapLatest(
    private val presenter: HolidaySchedulePresenter,
    private val previousFilteredSchedulerData: MutableStateFlow<HolidayScheduleData?>,
    private val previousFilter: MutableStateFlow<HolidayScheduleFilterData?>,
    private val previousGanttData: MutableStateFlow<GanttPresentationModel?>,
) : suspend (
    FlowCollector<Pair<HolidaySchedulePresenter.CurrentDate,
        Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>>>,
    Pair<HolidaySchedulePresenter.CurrentDate, HolidayScheduleData>
) -> Unit {
    public override suspend fun invoke(
        collector: FlowCollector<Pair<HolidaySchedulePresenter.CurrentDate,
            Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>>>,
        it: Pair<HolidaySchedulePresenter.CurrentDate, HolidayScheduleData>,
    ) {
        val (date, scheduleData) = it
        // A single-value flow, so combine pairs this one date with every later Gantt emission.
        val dateFlow = flowOf(date)
        val filterFlow = presenter.filtersAndScrollToEvenFlow
        val ganttFlow = CollectScreenDataFlowLambdaMap(
            filterFlow,
            scheduleData,
            previousFilteredSchedulerData,
            previousFilter,
            previousGanttData,
            presenter
        )
        // emitAll suspends until the combined flow ends, which lasts as long as the filter flow
        // does. combine emits only once both sides have a value, and dateFlow supplies its value
        // at once.
        collector.emitAll(dateFlow.combine(ganttFlow, CollectScreenDataFlowPairing))
    }
}
