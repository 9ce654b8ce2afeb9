/*
 * Sends an error from collecting the employee loading state on to logError, along with the
 * collector that failed.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

private fun handleEmployeeLoadingStateError(
    collector: FlowCollector<CreateHolidayConfirmationView.LoadEmployeeState>,
    e: Throwable
) {
    // No fallback state is emitted, so the collector receives nothing more from this handler.
    logError(collector, e)
}
