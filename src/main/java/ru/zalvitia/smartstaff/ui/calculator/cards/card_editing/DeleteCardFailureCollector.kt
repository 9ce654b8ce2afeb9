package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

internal class DeleteCardFailureCollector(private val presenter: CalculatorCardEditingPresenter) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>, throwable: Throwable?) {
        // The reset runs on a null throwable or on one not shown as an error state. A throwable
        // shown as an error state leaves the state and the deleting flag as they are.
        if (throwable == null || !CalculatorCardEditingPresenter.isExceptionShouldBeShownAsErrorState(throwable)) {
            presenter.stateFlow.emit(
                WorkflowViewState.Updated()
            )

            presenter.isDeletingCardHappens = false
        }
    }
}
