/*
 * Handles a failure in the accrued-salary flow: it logs the throwable through the collector, then
 * either sends it to the presenter's toast channel or replaces the salary screen state with an
 * error. Which one depends on whether the payroll list is null.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

internal data class AccruedErrorHandler(private val presenter: SalaryPresenter) :
    suspend (FlowCollector<List<SalaryMonthItem>>, Throwable) -> Unit {
    override suspend operator fun invoke(output: FlowCollector<List<SalaryMonthItem>>, input: Throwable) {
        output.logError(input)
        // With data already shown only a toast is sent; otherwise the screen switches to the error state
        presenter.payrollStateFlow
            .value
            ?.also {
                presenter.toastChannel.send(input)
            }
            ?: run {
                val error =
                    AppError.ErrorFactory.fromThrowableOrDefault(input, null)
                presenter.salaryStateFlow.value = SalaryView.State.Error(error)
            }
    }
}
