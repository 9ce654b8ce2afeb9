/*
 * Each schedule from upstream is stored with its year in the presenter, then passed on unchanged.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import schedule.HolidayScheduleData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleMapFlow(
    private val upstream: Flow<HolidayScheduleData>,
    private val presenter: HolidaySchedulePresenter,
    private val year: Int
) : Flow<HolidayScheduleData> {
    /**
     * Every collect call subscribes to upstream anew through a fresh wrapping collector.
     */
    override suspend fun collect(collector: FlowCollector<HolidayScheduleData>) =
        upstream.collect(ScheduleMapCollector(collector,presenter,year))
}
