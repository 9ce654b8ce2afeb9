/*
 * Defines what a holiday form screen is given to show. The view gets one whole screen state
 * through showUiState: loading, a filled-in form, or an error wrapping a UiEvent.Error. Success
 * bundles the header, employee card, progress stages, data items, three main buttons, optional
 * dialogs and flags, so one object describes everything on screen.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form

import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.DeleteHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskView

interface HolidayFormBaseView : PresenterView {
    sealed interface UiState {
        object Loading : UiState
        /**
         * Each of the three buttons defaults to a new MainButtonPresentationModel, the dialog
         * models to null and the three flags to false, so a caller sets only what differs; uiEvent
         * stays null unless one is attached.
         */
        data class Success(
            val title: TextHolder,
            val subtitle: TextHolder,
            val isPlanGraphChipVisible: Boolean,
            val employee: EmployeeCardPresentationModel,
            val progressStages: List<ProgressStageItemPresentationModel>,
            val holidayDataItems: List<IHolidayDataItemPresentationModel>,
            val progressTitle: String,
            val leftMainButton: MainButtonPresentationModel = MainButtonPresentationModel(),
            val rightMainButton: MainButtonPresentationModel = MainButtonPresentationModel(),
            val mainButton: MainButtonPresentationModel = MainButtonPresentationModel(),
            val deleteHolidayDialog: DeleteHolidayDialogPresentationModel? = null,
            val cancelReschedulingDialog: HolidayReschedulingTaskView.CancelReschedulingDialogPresentationModel? = null,
            val declineDialog: DeclineHolidayDialogPresentationModel? = null,
            val isHolidayDeleted: Boolean = false,
            val isReschedulingCanceled: Boolean = false,
            val isHolidayConfirmed: Boolean = false,
            val uiEvent: UiEvent? = null
        ) : UiState

        /**
         * Holds only the event, so unlike Success it carries no form data with the error.
         */
        data class Error(val event: UiEvent.Error) : UiState
    }

    fun generateViewId(): String
    fun showUiState(state: UiState)
}
