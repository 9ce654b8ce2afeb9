/*
 * Stores the given model as the presenter's current form value.
 */
package ru.zalvitia.smartstaff.ui.workflow

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun WorkflowPresenter<*>.applyFormModel(model: WorkflowFormPresentationModel) {
    form.value = model
}
