/*
 * Replaces the presenter's current form model with the given one.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun CalculatorCardEditingPresenter.applyWorkflowForm(model: WorkflowFormPresentationModel) {
    form.value = model
}
