/*
 * When collect is called, puts the given view state into the presenter's stateFlow; a null state
 * emits nothing.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel

internal class IncomingStateFlow(
    private val incomingState: CalculatorMainView.State?,
    private val presenter: CalculatorMainPresenter
) {
    suspend fun collect(collector: FlowCollector<CalculatorMainPresentationModel>) {
        incomingState?.let { presenter.stateFlow.emit(it) }
    }
}
