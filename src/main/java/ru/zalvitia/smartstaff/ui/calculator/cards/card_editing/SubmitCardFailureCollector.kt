/*
 * Resets the screen after card submission unless the throwable is shown as an error state: a null
 * throwable, or one not shown as an error, brings back the Updated state and clears the submitting
 * flag.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

internal class SubmitCardFailureCollector(private val presenter: CalculatorCardEditingPresenter) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>, throwable: Throwable?) {
        if (throwable == null || !CalculatorCardEditingPresenter.isExceptionShouldBeShownAsErrorState(throwable)) {
            presenter.stateFlow.emit(
                WorkflowViewState.Updated()
            )

            presenter.isSubmittingCardHappens = false
        }
    }
}
