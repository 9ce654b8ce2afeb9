/*
 * Handles a failure in the presentation-model flow by passing the throwable to logError on the
 * SalaryPresentationModel collector.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.salary.model.SalaryPresentationModel

class SalaryPayrollPeriodsErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<SalaryPresentationModel>,
        e: Throwable,
    ) {
        collector.logError(e)
    }
}
