package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

//ф-я обработки успешного результата загрузки актов по дню
/**
 * Set proper state after calculator actions load
 */
private suspend fun emitUpdatedOnSuccess(
    presenter: CalculatorMainPresenter,
    collector: FlowCollector<CalculatorActionRepresentationListPresentationModel>,
    error: Throwable?
) {
    // With a non-null error, no state is emitted here, so the previously emitted state stays.
    if (error == null) {
        presenter.stateFlow.emit(CalculatorMainView.State.Updated)
    }
}
