/*
 * Logs a workflow failure, converts it to an AppError and emits an Error view state.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

internal suspend fun CalculatorCardEditingPresenter.handleWorkflowError(collector: FlowCollector<WorkflowFormPresentationModel>, e: Throwable) {
    collector.logError(e)
    val error = AppError.ErrorFactory.fromThrowableOrDefault(e, null)
    // The error's own descriptionHolder is passed along with it, and the middle flag is set to
    // false.
    stateFlow.emit(WorkflowViewState.Error(error, false, error.descriptionHolder))
}
