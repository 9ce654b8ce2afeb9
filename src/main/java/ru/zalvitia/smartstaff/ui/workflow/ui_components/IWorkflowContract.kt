/*
 * Callbacks through which a workflow component reports produced values, actions, focus changes and
 * clicks.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

interface IWorkflowContract<T> {

    fun onValueProduced(value: T)

    fun onActionProduced(action: WorkflowActionPresentationModel)

    fun onFocusChanged(isFocused: Boolean)

    fun onClicked()
}
