/*
 * Logs a form failure, converts the throwable to an AppError, and emits an Error view state that
 * is flagged as caused by the workflow and carries the error's description.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError

internal suspend fun WorkflowPresenter<*>.handleFormError(flow: FlowCollector<*>, e: Throwable) {
    logError(flow, e)
    val appError = AppError.ErrorFactory.fromThrowableOrDefault(e, null)
    stateFlow.emit(WorkflowViewState.Error(appError, isCausedByWorkflow = true, appError.descriptionHolder))
}
