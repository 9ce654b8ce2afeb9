/*
 * Logs a calculator-load failure through the presenter, then emits into stateFlow an Error state
 * converted from the throwable, with requestedMonth left null.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError

internal class LoadCalculatorErrorHandler(
    private val presenter: CalculatorMainPresenter
) {
    suspend fun handle(collector: FlowCollector<Int>, e: Throwable) {
        presenter.logError(e)
        presenter.stateFlow.emit(CalculatorMainView.State.Error(
            AppError.ErrorFactory.fromThrowableOrDefault(e, null)
        ))
    }
}
