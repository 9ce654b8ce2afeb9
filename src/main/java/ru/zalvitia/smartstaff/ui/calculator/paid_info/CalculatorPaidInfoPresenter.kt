/*
 * Runs the paid-info calculator workflow step. On creation it emits its constructor action into
 * the action flow and passes the workflow form flow through unchanged. When a CHANGE action comes
 * from the UI, it takes the first header question of each non-null form, reads that question's
 * checked chip text from the view, submits it and re-emits the action. Any failure becomes an
 * error view state.
 */
package ru.zalvitia.smartstaff.ui.calculator.paid_info

import com.google.firebase.messaging.MessagingAnalytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.workflow.model.CalculatorWorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowPresenter
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowViewState
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

class CalculatorPaidInfoPresenter(
	private val action: CalculatorActionPresentationModel
) : WorkflowPresenter<CalculatorPaidInfoView>(WorkflowSegment.CALCULATOR_PAID_INFO) {
	
	init {
		// The action property is already assigned here, because constructor properties are
		// initialized before init blocks run.
		workflowEntryPoint()
	}
	
	override fun isFormEmpty(form: CalculatorWorkflowFormPresentationModel): Boolean {
		val isEmptyBody = form.body.isEmpty()
		val isEmptySize = form.iSize == 0
		// Either condition is enough: a non-empty body with iSize 0 still counts as empty.
		return isEmptyBody || isEmptySize
	}
	
	override fun onUiComponentClickProvokedAction(action: CalculatorActionPresentationModel) {
		super.onUiComponentClickProvokedAction(action)
		when (action.type) {
			
			CalculatorActionPresentationModel.CalculatorActionType.CHANGE ->
				MessagingAnalytics.b3(
					getForm()
						.filterNotNull()
						.mapNotNull { it.header.firstOrNull() }
						.onEach { question ->
							val textValue = view?.getCheckedEventsTypeChipText(question.id)
							// textValue is null when no view is attached, and it is passed on to
							// submitChanges as is.
							submitChanges(question.id, textValue, question.valueType)
							// The same CHANGE action is emitted again after each submit.
							getActionFlow().emit(action)
						}
						.catch { throwable ->
							MessagingAnalytics.K1(this, throwable)
							// The throwable is converted to an AppError so that the view can
							// render it through WorkflowViewState.Error.
							val error = AppError.ErrorFactory.fromThrowable(throwable)
							getViewStateFlow().emit(
								WorkflowViewState.Error(error, false)
							)
						},
					1
				)
					.launchIn(getBackgroundScope())
			
			else -> {}
		}
	}
	
	override fun onCreateWorkflow(
		workflowFlow: Flow<CalculatorWorkflowFormPresentationModel>,
		incomingAction: CalculatorActionPresentationModel
	): Flow<CalculatorWorkflowFormPresentationModel> {
		// The form flow is returned unchanged, and incomingAction is not used.
		return workflowFlow
	}
	
	override fun workflowEntryPoint() {
		// emit is a suspending call, so it runs in a background coroutine rather than directly in
		// init.
		getBackgroundScope().launch {
			getActionFlow().emit(action)
		}
	}
}
