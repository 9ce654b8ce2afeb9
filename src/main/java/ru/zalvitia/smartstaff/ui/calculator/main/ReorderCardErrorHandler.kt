/*
 * When a card flow fails, restarts the attached view and then shows its reorder error message; if
 * no view is attached, nothing happens.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel

internal class ReorderCardErrorHandler(
    private val presenter: CalculatorMainPresenter
) {
    suspend fun handle(collector: FlowCollector<CalculatorCardPresentationModel>, e: Throwable) {
        presenter.view?.restart()
        presenter.view?.showErrorReorderMessage()
    }
}
