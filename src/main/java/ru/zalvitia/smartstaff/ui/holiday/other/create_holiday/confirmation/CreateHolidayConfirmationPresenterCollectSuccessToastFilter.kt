/*
 * Wraps a flow of integer success toast values so that each one is passed on only if the presenter
 * reports no toast shown at that moment.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreateHolidayConfirmationPresenterCollectSuccessToastFilter(
    private val source: Flow<Int>,
    private val presenter: CreateHolidayConfirmationPresenter
) : Flow<Int> {
    /**
     * The source is collected fresh on each call, and filtering happens per value inside the
     * wrapping collector.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(CreateHolidayConfirmationPresenterCollectSuccessToastFilterCollector(collector, presenter))
    }
}
