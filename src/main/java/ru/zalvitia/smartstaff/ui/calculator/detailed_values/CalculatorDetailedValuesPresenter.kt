/*
 * Loads the calculator details for one product and date into a workflow form, renders it, and
 * handles toggle clicks. Construction starts the load, which runs on dataScope and, in order,
 * posts a loading state, stores the form, wires each component to the workflow, updates the footer
 * state, renders the form and publishes an Updated or Error state. Workflow output starts only
 * after the switch animation delay. CHANGE clicks flip a Boolean value at once and emit the action
 * on actionFlow after the standard animation duration.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values

import kotlin.ExperimentalStdlibApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.calculator.CalculatorDetailedValuesInteractor
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowPresenter
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

@ExperimentalStdlibApi
class CalculatorDetailedValuesPresenter(
    private val date: String,
    private val productId: String
) : WorkflowPresenter<CalculatorDetailedValuesView>(WorkflowSegment.CALCULATOR_DETAILED_VALUES) {

    private val calculatorDetailedValuesInteractor = CalculatorDetailedValuesInteractor()

    init {
        // The interactor field is declared above this block, so it is already initialized when the
        // load starts.
        workflowEntryPoint()
    }

    override fun onCreateWorkflow(
        workflowFlow: Flow<WorkflowFormPresentationModel>,
        incomingAction: WorkflowActionPresentationModel
    ): Flow<WorkflowFormPresentationModel> = workflowFlow.onStart {
        // Holds back the first workflow value by switch_animation_duration milliseconds.
        delay(
            BasicApp.context.resources.getInteger(R.integer.switch_animation_duration)
                .toLong()
        )
    }

    override fun onUiComponentClickProvokedAction(
        uiComponent: NewUiComponent<*>,
        action: WorkflowActionPresentationModel
    ) {
        super.onUiComponentClickProvokedAction(uiComponent, action)
        when (action.type) {
            // The value is cast to Boolean, so CHANGE works only on Boolean components; any other
            // value type throws ClassCastException.
            WorkflowActionPresentationModel.CalculatorActionType.CHANGE -> {
                // Toggle the value, then dispatch the action once the animation has played
                onUiComponentValueChanged(uiComponent.deepCopy(!(uiComponent.value as Boolean)))
                dataScope.launch {
                    delay(
                        BasicApp.context.resources.getInteger(
                            R.integer.standard_animation_duration_in_millis
                        ).toLong()
                    )
                    actionFlow.emit(action)
                }
            }
            else -> Unit
        }
    }

    override fun workflowEntryPoint() {
        // Only the part of date before the first 'T' is sent, so "xTy" becomes "x", and a string
        // without 'T' is passed unchanged. The first flowOn moves the interactor call and the
        // posting state to IO, while the onEach steps run on Main.
        calculatorDetailedValuesInteractor.getCalculatorDetails(productId, date.substringBefore('T'))
            .onStart { stateFlow.emit(WorkflowViewState.WorkflowPost(true)) }.flowOn(Dispatchers.IO)
            .onEach { form.value = it }.onEach { model ->
                model.iComponents.forEach {
                    // Each component gets its contract before the footer state is calculated and
                    // the form is rendered.
                    it.iWorkflowContract = createContractBetweenUiComponentAndWorkflow(it)
                }
                isFooterEnabledStateFlow.emit(calculateFooterEnabledState())
            }.onEach { model ->
                view?.renderForm(model)
                // Updated carries whether the loaded form is empty.
                stateFlow.value = WorkflowViewState.Updated(isFormEmpty(model))
            }.flowOn(Dispatchers.Main).catch { throwable ->
                logError(throwable = throwable)
                val error = AppError.ErrorFactory.fromThrowableOrDefault(throwable = throwable, code = null)
                // The catch covers failures both in loading and in the onEach steps above it, and
                // reports them as not caused by the workflow.
                stateFlow.emit(WorkflowViewState.Error(error, isCausedByWorkflow = false))
            }.launchIn(dataScope)
    }
}
