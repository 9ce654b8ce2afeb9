/*
 * Drives the simple workflow segment from one entering action. Construction emits that action into
 * actionFlow, and the form flow passes through unchanged. Edits are collected in changes, keyed by
 * component id. For CHANGE actions, the component is recorded and the clicked action is emitted.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.ui_components.Checkbox
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

class SimpleWorkflowPresenter(
	private val action: WorkflowActionPresentationModel,
) : WorkflowPresenter<WorkflowView>(WorkflowSegment.SIMPLE) {
	init {
		// Runs during construction, so emitting the entering action does not wait for a view to
		// bind.
		workflowEntryPoint()
	}

	override fun onCreateWorkflow(
		workflowFlow: Flow<WorkflowFormPresentationModel>,
		incomingAction: WorkflowActionPresentationModel,
	): Flow<WorkflowFormPresentationModel> {
		return workflowFlow
	}

	override fun isFormEmpty(form: WorkflowFormPresentationModel): Boolean {
		// A form counts as empty when its body is empty or iSize is 0.
		return form.body.isEmpty() || form.iSize == 0
	}

	override fun workflowEntryPoint() {
		dataScope.launch {
			actionFlow.emit(action)
		}
	}

	override fun onUiComponentClickProvokedAction(
		uiComponent: NewUiComponent<*>,
		action: WorkflowActionPresentationModel,
	) {
		super.onUiComponentClickProvokedAction(uiComponent, action)
		// Here action is the parameter, not the entering action held by the class.
		if (action.type == WorkflowActionPresentationModel.CalculatorActionType.CHANGE) {
			dataScope.launch {
				changes[uiComponent.id] = uiComponent
				actionFlow.emit(action)
			}
		}
	}

	override fun onUiComponentClicked(uiComponent: NewUiComponent<*>) {
		super.onUiComponentClicked(uiComponent)
		if (uiComponent is Checkbox) {
			// Stores a deep copy with the inverted value; a later entry with the same id replaces
			// it.
			changes[uiComponent.id] = uiComponent.deepCopy(!uiComponent.value)
		}
	}
}
