package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import schedule.HolidayScheduleData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ScheduleMapCollector(
    private val collector: FlowCollector<HolidayScheduleData>,
    private val presenter: HolidaySchedulePresenter,
    private val year: Int
) : FlowCollector<HolidayScheduleData> {
    override suspend fun emit(value: HolidayScheduleData) {
        // Remember the latest schedule together with its year before passing it on
        presenter.scheduleDataFlow.update { year to value }
        // Downstream runs only after the update, so it already sees this year and schedule pair in
        // scheduleDataFlow.
        collector.emit(value)
    }
}
