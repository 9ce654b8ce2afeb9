/*
 * Emits an Updated view state carrying the result of isFormEmpty for the given form model.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

internal suspend fun CalculatorCardEditingPresenter.emitFormUpdated(model: WorkflowFormPresentationModel) {
    stateFlow.emit(
        WorkflowViewState.Updated(isFormEmpty(model))
    )
}
