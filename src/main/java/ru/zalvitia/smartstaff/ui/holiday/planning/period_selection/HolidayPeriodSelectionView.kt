/*
 * Defines the holiday period selection screen contract: the view receives one UiState at a time
 * through showUiState and renders loading, calendar content, or an error.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.model.ButtonsStatePresentationModel

interface HolidayPeriodSelectionView : PresenterView {
    fun showUiState(state: UiState)
    fun generateViewId(): String

    sealed interface UiState {
        object Loading : UiState

        /**
         * Every field has a default, so Success() means an empty calendar, zero selected days and
         * daysToDistribute of "0"; a null uiEvent or scrollToMonth means no event or scroll
         * target.
         */
        data class Success(
            val items: List<CalendarPresentationModel> = emptyList(),
            val selectedDaysCount: Int = 0,

            val daysToDistribute: String = "0",

            val buttonsState: ButtonsStatePresentationModel =
                ButtonsStatePresentationModel(),

            val uiEvent: UiEvent? = null,
            val scrollToMonth: Int? = null,
        ) : UiState

        /**
         * retryAction is nullable, so an error may carry no retry callback.
         */
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)?,
        ) : UiState
    }
}
