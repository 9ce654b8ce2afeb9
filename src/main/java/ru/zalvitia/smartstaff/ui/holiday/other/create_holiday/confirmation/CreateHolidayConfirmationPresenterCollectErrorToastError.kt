/*
 * Sends an error from collecting error toast texts on to logError, along with the TextHolder
 * collector that failed.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError

private fun handleErrorToastError(collector: FlowCollector<TextHolder>, e: Throwable) {
    // No replacement text is emitted, so no toast follows from this handler.
    logError(collector, e)
}
