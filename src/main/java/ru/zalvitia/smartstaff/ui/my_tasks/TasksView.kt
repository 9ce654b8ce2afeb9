/*
 * Defines what a presenter can push to the tasks screen: showUiState delivers one of three states,
 * and a Success state can carry a UiEvent next to its list of pages.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.my_tasks.model.PagePresentationModel

interface TasksView : PresenterView {
    fun showUiState(state: UiState)

    sealed interface UiState {
        object Loading : UiState

        data class Success(
            val items: List<PagePresentationModel>,
            val uiEvent: UiEvent? = null
        ) : UiState

        // onRetry is optional, so an error state may offer no retry; UiEvent.Error carries the
        // same pair under the name retryAction.
        data class Error(
            val error: AppError,
            val onRetry: (() -> Unit)? = null
        ) : UiState
    }

    sealed class UiEvent {
        data class Success(
            val message: TextHolder
        ) : UiEvent()

        data class Notify(
            val message: TextHolder
        ) : UiEvent()

        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null
        ) : UiEvent()
    }

    fun generateViewId(): String
}
