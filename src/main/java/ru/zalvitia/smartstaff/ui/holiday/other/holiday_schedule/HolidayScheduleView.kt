/*
 * Defines the contract between a holiday schedule presenter and its screen: the view supplies an
 * id and renders whole UiState snapshots. Loading, Success and Error are the only states. Success
 * carries Gantt data, year navigation flags and optional requests such as a date dialog, an error
 * event or a tooltip callback, each null when absent.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.EmptyStateTypePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel
import java.util.Date

interface HolidayScheduleView : PresenterView {
    fun generateViewId(): String
    fun showUiState(state: UiState)

    sealed interface UiState {
        data class Loading(
            val yearMonth: String = "--- ----",
        ) : UiState

        // Every field has a default, so Success() alone is valid: placeholder month, empty Gantt
        // data and both year steps disabled.
        data class Success(
            val yearMonth: String = "--- ----",
            val ganttData: GanttPresentationModel = GanttPresentationModel.EMPTY,
            val filterChangesCount: Int = 0,
            val centralIndex: Int = 0,
            val shouldScrollToIndex: Int = 0,
            val canDecreaseYear: Boolean = false,
            val canIncreaseYear: Boolean = false,
            val showEmptyState: EmptyStateTypePresentationModel? = null,
            val filterScreenData: HolidayScheduleFilterFullStateEntity? = null,
            val shouldShowSelectDateDialog: SelectDateDialogPresentationModel? = null,
            val uiEvent: UiEvent? = null,
            val shouldShowTooltip: (() -> Unit)? = null,
        ) : UiState

        // onRetry has no default, so every Error must pass a callback or an explicit null.
        data class Error(
            val error: AppError,
            val onRetry: (() -> Unit)?,
        ) : UiState
    }

    /**
     * Carried inside Success, so an error is reported without leaving that state, unlike
     * UiState.Error.
     */
    sealed class UiEvent {
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            val isDismissible: Boolean = true,
        ) : UiEvent()
    }

    data class SelectDateDialogPresentationModel(
        val currentDate: Date,
        val yearFilter: Int,
    )
}
