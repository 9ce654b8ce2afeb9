/*
 * Renders the form on the attached view, and does nothing when no view is attached.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun CalculatorCardEditingPresenter.renderWorkflowForm(model: WorkflowFormPresentationModel) {
    view?.renderForm(model)
}
