/*
 * Presenter for the detailed value information step. It holds a single calculator action and
 * pushes it into the inherited actionFlow as soon as it is constructed. It passes the workflow
 * form flow through unchanged. A form counts as empty when its iSize is zero.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values.detailed_value_information

import com.google.firebase.messaging.MessagingAnalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.Continuation

import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.workflow.model.CalculatorWorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowPresenter
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

@ExperimentalStdlibApi
class CalculatorDetailedValueInformationPresenter(
    private val action: CalculatorActionPresentationModel
) :
    WorkflowPresenter<CalculatorDetailedValueInformationView>(
        WorkflowSegment.CALCULATOR_DETAILED_VALUE_INFORMATION
    ) {

    init {
        // Runs during construction. The base class constructor has already finished and the action
        // property is already set, so the emit block can read both.
        workflowEntryPoint()
    }

    override fun isFormEmpty(form: CalculatorWorkflowFormPresentationModel): Boolean {
        // Only iSize is checked. A form with iSize 0 is empty, and any other value, negative
        // included, is not.
        return form.iSize == 0
    }

    override fun workflowEntryPoint() {
        // The block captures the constructor's action and emits it into actionFlow when the
        // launched coroutine runs.
        val emitAction: suspend CoroutineScope.() -> Unit = {
            actionFlow.emit(action)
        }
        // Launches the block in the background scope with the default context and start mode
        @Suppress("UNCHECKED_CAST")
        MessagingAnalytics.I1(
            backgroundScope, null, null,
            emitAction as Function2<CoroutineScope, Continuation<Unit>, Any?>, 3, null
        )
    }

    override fun onCreateWorkflow(
        workflowFlow: Flow<CalculatorWorkflowFormPresentationModel>,
        incomingAction: CalculatorActionPresentationModel
    ): Flow<CalculatorWorkflowFormPresentationModel> {
        // Returns the incoming flow as is. incomingAction is ignored, so this step never alters
        // forms.
        return workflowFlow
    }
}
