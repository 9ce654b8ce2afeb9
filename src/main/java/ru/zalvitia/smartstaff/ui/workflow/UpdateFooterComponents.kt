/*
 * Replaces every footer component with a copy that carries the given enabled flag, and records
 * each copy in changes under its id.
 */
package ru.zalvitia.smartstaff.ui.workflow

import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun WorkflowPresenter<*>.updateFooterComponents(
    isFooterEnabled: Boolean,
    model: WorkflowFormPresentationModel
) {
    // Copies the list first because model.footer is cleared before it is refilled.
    val footerComponents = model.footer.toList()
    model.footer.clear()
    footerComponents.forEach {
        val newComponent = it.deepCopy(isEnabled = isFooterEnabled)
        changes[it.id] = newComponent
        model.footer.add(newComponent)
    }
}
