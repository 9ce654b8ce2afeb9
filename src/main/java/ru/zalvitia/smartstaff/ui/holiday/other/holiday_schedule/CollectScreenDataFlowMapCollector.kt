/*
 * Pairs each incoming schedule with the fixed current date and passes the pair on, so the
 * downstream sees one emission per upstream schedule, in the same order.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import kotlinx.coroutines.flow.FlowCollector

import schedule.HolidayScheduleData

class CollectScreenDataFlowMapCollector(
    private val downstream: FlowCollector<Pair<HolidaySchedulePresenter.CurrentDate, HolidayScheduleData>>,
    private val currentDate: HolidaySchedulePresenter.CurrentDate,
) : FlowCollector<HolidayScheduleData> {
    public override suspend fun emit(it: HolidayScheduleData) {
        val pair: Pair<HolidaySchedulePresenter.CurrentDate, HolidayScheduleData> = currentDate to it
        downstream.emit(pair)
    }
}
