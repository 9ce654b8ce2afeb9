/*
 * Defines how a presenter drives the holiday rescheduling confirmation screen. It pushes one
 * UiState at a time through showUiState: Loading, Success with the list items, or Error with an
 * optional retry callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.UiEvent

interface HolidayReschedulingConfirmationView : PresenterView {
    fun generateViewId(): String
    fun showUiState(state: UiState)

    sealed interface UiState {
        object Loading : UiState

        // The defaults let a presenter send plain content, and set the button spinner, success
        // payload or one-off event only when it needs them.
        data class Success(
            val items: List<IHolidayDataItemPresentationModel>,
            val confirmButtonIsLoading: Boolean = false,
            val successReschedulingData: TaskSuccessDataEntity? = null,
            val uiEvent: UiEvent? = null,
        ) : UiState

        data class Error(
            val error: AppError,
            val onRetry: (() -> Unit)? = null,
        ) : UiState
    }
}
