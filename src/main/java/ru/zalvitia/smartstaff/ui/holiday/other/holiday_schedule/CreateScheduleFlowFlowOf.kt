/*
 * Flow body that asks the presenter's interactor for the schedule of the given year and emits that
 * one result; a failing call throws to the collector.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import kotlinx.coroutines.flow.FlowCollector

import schedule.HolidayScheduleData

class CreateScheduleFlowFlowOf(
    private val presenter: HolidaySchedulePresenter,
    private val year: Int,
) : suspend (FlowCollector<HolidayScheduleData>) -> Unit {
    public override suspend fun invoke(collector: FlowCollector<HolidayScheduleData>) {
        val interactor = presenter.interactor
        collector.emit(interactor.getSchedule(year))
    }
}
