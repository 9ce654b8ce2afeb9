/*
 * Wires each form component to the workflow, seeds changes with components that already hold a
 * non-null value, then publishes the recomputed footer enabled state.
 */
package ru.zalvitia.smartstaff.ui.workflow

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun WorkflowPresenter<*>.applyFormComponents(model: WorkflowFormPresentationModel) {
    model.iComponents.forEach {
        it.iWorkflowContract = createContractBetweenUiComponentAndWorkflow(it)
    }
    model.iComponents
        .filter { it.value != null }
        .forEach { changes[it.id] = it }
    val footerEnabledState = calculateFooterEnabledState()
    isFooterEnabledStateFlow.emit(footerEnabledState)
}
