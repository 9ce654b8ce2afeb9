/*
 * Emits the Updated state into the presenter's state flow when a calculator load finishes with a
 * null error.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Update content on successfuly captured result
 */
internal suspend fun emitUpdatedAfterCalculatorLoad(
    presenter: CalculatorMainPresenter,
    collector: FlowCollector<Int>,
    error: Throwable?
) {
    // A non-null error emits nothing, so the presenter's current state stays as it was.
    if (error == null) {
        presenter.stateFlow.emit(CalculatorMainView.State.Updated)
    }
}
