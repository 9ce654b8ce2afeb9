/*
 * Declares the contract through which a presenter drives the holiday plan screen: each update is
 * one complete UiState passed to showUiState, which the view renders as Loading, a populated
 * Success, or a full-screen Error.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.dialogs.holiday_info.model.HolidayInfoPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.DeleteHolidayDialogPresentationModel

interface HolidayPlanDetailView : PresenterView {

    sealed class UiEvent {
        /**
         * Defaults make an error dismissible and give it no retry callback unless the caller
         * supplies one.
         */
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            val isDismissible: Boolean = true,
        ) : UiEvent()
    }

    sealed interface UiState {
        object Loading : UiState
        /**
         * Counts and titles arrive as ready-made strings, so the view formats nothing itself; the
         * dialog models and uiEvent default to null and the finish-task flag to false, so a state
         * built without them carries none of them.
         */
        data class Success(
            val holidaysRest: String,
            val totalHolidaysCount: String,
            val holidayDistributionProgressPercent: Int,
            val shouldShowRequiredHolidayInfoChip: Boolean,
            val holidays: List<HolidayItemPresentationModel>,
            val shouldShowAddHolidayButton: Boolean,
            val shouldShowMyHolidayButton: Boolean,
            val progressStages: List<ProgressStageItemPresentationModel>,
            val holidayDataItems: List<HolidayDataPresentationModel>,
            val progressTitle: String,
            val mainButton: MainButtonPresentationModel,
            val holidayInfoDialog: HolidayInfoPresentationModel? = null,
            val deleteHolidayDialog: DeleteHolidayDialogPresentationModel? = null,
            val shouldShowFinishTaskDialog: Boolean = false,
            val showHolidayInfoDialogListener: (() -> Unit)? = null,
            val uiEvent: UiEvent? = null,
        ) : UiState

        /**
         * Wraps the same UiEvent.Error type that Success carries, so one payload serves both a
         * full-screen error and an error event.
         */
        data class Error(val event: UiEvent.Error) : UiState
    }

    fun generateViewId(): String

    fun showUiState(state: UiState)
}
