/*
 * Contract through which a presenter drives the holiday rescheduling period selection screen,
 * pushing one UiState at a time to showUiState: loading, an error with an optional retry, or a
 * success snapshot of calendar items, selection count, next-button state and optional event,
 * scroll and signing data.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.holiday.rescheduling.signing.HolidaySingingDataEntity
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection.model.NextButtonPresentationModel

interface HolidayReschedulingPeriodSelectionView : PresenterView {

    fun showUiState(state: UiState)

    fun generateViewId(): String

    sealed interface UiState {
        object Loading : UiState

        /**
         * A null retryAction means the error is shown with no retry option.
         */
        data class Error(val error: AppError, val retryAction: (() -> Unit)?) : UiState

        /**
         * Every field has a default, so Success() is an empty calendar with zero selected days and
         * a disabled, non-loading next button.
         */
        data class Success(
            val items: List<CalendarPresentationModel> = emptyList(),
            val selectedDaysCount: Int = 0,
            val nextButtonState: NextButtonPresentationModel = NextButtonPresentationModel(),
            val isNextButtonLoading: Boolean = false,
            val uiEvent: UiEvent? = null,
            val scrollToMonth: Int? = null,
            val signingDocumentScreenData: HolidaySingingDataEntity? = null
        ) : UiState
    }
}
