package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

//действия перед загрузкой актов
/**
 * Set loading state before calculator actions load
 */
private suspend fun emitLoadingState(
    presenter: CalculatorMainPresenter,
    collector: FlowCollector<CalculatorActionRepresentationListPresentationModel>
) {
    // Loading goes to presenter.stateFlow, not to the collector passed in.
    presenter.stateFlow.emit(CalculatorMainView.State.Loading)
}
