/*
 * Links every component to the workflow, records the components that hold a value by id, then
 * recomputes whether the footer is enabled.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun CalculatorCardEditingPresenter.updateWorkflowComponents(model: WorkflowFormPresentationModel) {
    model.iComponents
        .onEach { component ->
            component.iWorkflowContract = createContractBetweenUiComponentAndWorkflow(component)
        }.filter { it.value != null }
        .forEach {
            changes[it.id] = it
        }
    // This runs after changes is filled, so the footer state sees the new values.
    isFooterEnabledStateFlow.emit(calculateFooterEnabledState())
}
