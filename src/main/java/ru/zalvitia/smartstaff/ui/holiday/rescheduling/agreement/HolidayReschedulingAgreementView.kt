/*
 * Describes the contract through which a presenter drives a screen: it calls showUiState with one
 * of three states, and the implementing view renders from that state. Success carries all screen
 * content as one immutable snapshot with an optional event, while Error wraps only an error event.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.model.HolidayIntervalPresentationModel

interface HolidayReschedulingAgreementView : PresenterView {

    /**
     * Each call passes a whole state rather than a partial update.
     */
    fun showUiState(state: UiState)

    sealed interface UiState {

        object Loading : UiState

        // Every field has a default, so Success() alone is a valid empty state and copy() can
        // change single fields; note that signing defaults to not required yet confirmed.
        data class Success(

            val shouldShowGanttButton: Boolean = false,

            val subtitle: TextHolder = TextHolder.Resource(R.string.holiday_resch_agreement_subtitle),

            val employee: EmployeeCardPresentationModel = EmployeeCardPresentationModel.EMPTY,

            val intervals: List<HolidayIntervalPresentationModel> = emptyList(),

            val progressStages: List<ProgressItemPresentationModel> = emptyList(),

            val progressTitle: String = "",

            val documents: List<HolidayDataPresentationModel> = emptyList(),

            val holidayDataItems: List<HolidayDataPresentationModel> = emptyList(),

            val isSigningRequired: Boolean = false,

            val isSigningConfirmed: Boolean = true,

            val mainButton: MainButtonPresentationModel = MainButtonPresentationModel(),

            val declineDialog: DeclineHolidayDialogPresentationModel? = null,

            val shouldShowExitDialog: Boolean = false,

            val uiEvent: UiEvent? = null
        ) : UiState

        // Reuses the same UiEvent.Error payload that Success can carry in uiEvent.
        data class Error(val event: UiEvent.Error) : UiState
    }

    sealed class UiEvent {

        /**
         * Without arguments beyond the error, there is no retry action and the error is
         * dismissible.
         */
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            val isDismissible: Boolean = true
        ) : UiEvent()
    }
    fun generateViewId(): String
}
