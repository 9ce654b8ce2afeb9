/*
 * Sets the state flow's value directly to Updated, which carries whether the given form is empty.
 */
package ru.zalvitia.smartstaff.ui.workflow

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun WorkflowPresenter<*>.updateViewState(model: WorkflowFormPresentationModel) {
    stateFlow.value = WorkflowViewState.Updated(isFormEmpty(model))
}
