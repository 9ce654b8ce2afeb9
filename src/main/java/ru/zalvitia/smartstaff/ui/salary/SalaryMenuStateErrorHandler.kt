/*
 * Handles a failure in a SalaryMenuState flow by passing the throwable to the collector's logError
 * extension.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

class SalaryMenuStateErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<SalaryMenuState>,
        e: Throwable,
    ) {
        collector.logError(e)
    }
}
