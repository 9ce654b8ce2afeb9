/*
 * Wraps the filter event flow as a cold flow. Nothing runs until collect is called, and each
 * collect subscribes to the upstream and turns every filter event into a filtered Gantt triple
 * through a collector.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

import schedule.HolidayScheduleData
import schedule.HolidayScheduleFilterData

class CollectScreenDataFlowLambdaMap(
    private val upstream: Flow<HolidaySchedulePresenter.FilterAndScrollToEvent>,
    private val scheduleData: HolidayScheduleData,
    private val previousFilteredSchedulerData: MutableStateFlow<HolidayScheduleData?>,
    private val previousFilter: MutableStateFlow<HolidayScheduleFilterData?>,
    private val previousGanttData: MutableStateFlow<GanttPresentationModel?>,
    private val presenter: HolidaySchedulePresenter,
) : Flow<Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>> {
    public override suspend fun collect(collector: FlowCollector<Triple<HolidayScheduleFilterData, Boolean, GanttPresentationModel>>) {
        // A new collector is built for each collect call, but each gets the same scheduleData and
        // the same three cache flows, so concurrent collections read and write one shared cache.
        upstream.collect(CollectScreenDataFlowLambdaMapCollector(collector, scheduleData, previousFilteredSchedulerData, previousFilter, previousGanttData, presenter))
    }
}
