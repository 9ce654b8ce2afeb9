/*
 * Cold flow that tags every schedule from the upstream with the one currentDate given at
 * construction, using a new collector made on each collect call.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import schedule.HolidayScheduleData

class CollectScreenDataFlowMap(
    private val upstream: Flow<HolidayScheduleData>,
    private val currentDate: HolidaySchedulePresenter.CurrentDate,
) : Flow<Pair<HolidaySchedulePresenter.CurrentDate, HolidayScheduleData>> {
    public override suspend fun collect(
        collector: FlowCollector<Pair<HolidaySchedulePresenter.CurrentDate, HolidayScheduleData>>
    ) {
        upstream.collect(CollectScreenDataFlowMapCollector(collector, currentDate))
    }
}
