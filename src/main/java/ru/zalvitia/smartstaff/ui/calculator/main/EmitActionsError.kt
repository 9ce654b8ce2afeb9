package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

//ф-я обработки ошибки загрузки актов по дню
/**
 * Handle error on loading calculator actions
 * @param collector - flow collector
 * @param e - thrown exception
 * @param forDate - date of actions
 */
private suspend fun emitActionsError(
    presenter: CalculatorMainPresenter,
    collector: FlowCollector<CalculatorActionRepresentationListPresentationModel>,
    e: Throwable,
    forDate: String
) {
    // The error is logged before the Error state is emitted.
    collector.logError(e)
    // forDate travels in the Error state to mark the failed day; null is the default passed to
    // fromThrowableOrDefault.
    presenter.stateFlow.emit(
        CalculatorMainView.State.Error(
            AppError.ErrorFactory.fromThrowableOrDefault(e, null),
            forDate
        )
    )
}
