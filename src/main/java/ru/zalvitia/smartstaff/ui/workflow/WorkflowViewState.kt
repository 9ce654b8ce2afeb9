/*
 * Workflow view states: an error, flagged as caused by the workflow or not; an update, possibly
 * empty; or a workflow post, initial or not.
 */
package ru.zalvitia.smartstaff.ui.workflow

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder

sealed class WorkflowViewState {
    data class Error(val error: AppError, val isCausedByWorkflow: Boolean, val message: TextHolder = TextHolder.EMPTY) : WorkflowViewState()
    data class Updated(val isEmptyState: Boolean = false) : WorkflowViewState()
    data class WorkflowPost(val isInitialPost: Boolean) : WorkflowViewState()
}
