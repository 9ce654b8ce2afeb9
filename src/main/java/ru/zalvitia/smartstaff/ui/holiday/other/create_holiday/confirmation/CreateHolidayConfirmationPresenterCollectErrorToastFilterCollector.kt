/*
 * Checks each emitted value against the presenter's isToastShown flag before passing it on to the
 * wrapped collector.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector

// Passes values on only while no toast is shown.
class CreateHolidayConfirmationPresenterCollectErrorToastFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val presenter: CreateHolidayConfirmationPresenter
) : FlowCollector<T> {
    /**
     * The flag is read again on every value, so a value that arrives while a toast is up is
     * dropped for good, not kept for later.
     */
    override suspend fun emit(value: T) {
        if (!presenter.isToastShown) {
            collector.emit(value)
        }
    }
}
