package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

/**
 * Switches the screen to the posting state when card submission starts.
 */
internal class SubmitCardStartCollector(private val presenter: CalculatorCardEditingPresenter) {

    /**
     * Takes the collector without using it; the posting state goes to the presenter's state flow
     * with false as the expected result.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        presenter.stateFlow.emit(
            WorkflowViewState.WorkflowPost(
                isInitialPost = false,
            )
        )
    }
}
