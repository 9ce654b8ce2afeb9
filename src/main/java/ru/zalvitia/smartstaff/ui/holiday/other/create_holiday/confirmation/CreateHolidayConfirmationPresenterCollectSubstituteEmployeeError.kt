/*
 * Sends an error from collecting the substitute employee on to logError, along with the collector
 * that failed.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.ShortEmployeePresentationModel

/**
 * The collector takes a nullable model, but nothing is emitted here, not even null.
 */
private fun handleSubstituteEmployeeError(collector: FlowCollector<ShortEmployeePresentationModel?>, e: Throwable) {
    logError(collector, e)
}
