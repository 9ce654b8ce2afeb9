/*
 * Emits a WorkflowPost view state with its flag set to true on the presenter's state flow.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

internal suspend fun CalculatorCardEditingPresenter.emitWorkflowPost(emitter: FlowCollector<WorkflowFormPresentationModel>) =
    stateFlow.emit(WorkflowViewState.WorkflowPost(true))
