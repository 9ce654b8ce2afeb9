/*
 * Sends an error from collecting the advance holiday button state pair on to logError, with its
 * collector.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

private fun handleAdvanceHolidayButtonsStatesError(collector: FlowCollector<Pair<Boolean, Boolean>>, e: Throwable) {
    // The collector goes along with the error, and nothing is emitted here.
    logError(collector, e)
}
