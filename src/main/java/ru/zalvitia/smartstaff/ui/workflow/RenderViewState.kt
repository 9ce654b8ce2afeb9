/*
 * Passes the state to the view, doing nothing when view is null.
 */
package ru.zalvitia.smartstaff.ui.workflow

internal suspend fun WorkflowPresenter<*>.renderViewState(state: WorkflowViewState) {
    view?.renderViewState(state)
}
