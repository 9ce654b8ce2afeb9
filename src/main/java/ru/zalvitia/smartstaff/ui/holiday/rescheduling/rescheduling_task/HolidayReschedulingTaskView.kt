/*
 * Defines what passes between the holiday rescheduling task screen and its presenter. The
 * presenter hands over whole screen states through showUiState, and the view supplies an id
 * through generateViewId. A state is Loading, Error wrapping an error event, or Success, which
 * holds every section of the screen plus optional dialog, success-screen and event data.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel

interface HolidayReschedulingTaskView : PresenterView {

    /**
     * An error event carries an optional retry callback and is dismissible unless told otherwise.
     */
    sealed class UiEvent {
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            val isDismissible: Boolean = true,
        ) : UiEvent()
    }

    data class CancelReschedulingDialogPresentationModel(val holidayId: String)

    sealed interface UiState {
        object Loading : UiState
        /**
         * Every field has a default, so Success() means no holidays, stages or documents, the
         * default subtitle resource, and no dialog, success screen or event; each nullable field
         * asks for its element only when set.
         */
        data class Success(
            val shouldShowGanttButton: Boolean = false,
            val subtitle: TextHolder = TextHolder.Resource(R.string.holiday_resch_subtitle),
            val holidays: List<HolidayItemPresentationModel> = listOf(),
            val progressStages: List<ProgressStageItemPresentationModel> = listOf(),
            val progressTitle: String = "",
            val documents: List<HolidayDataPresentationModel> = listOf(),
            val holidayDataItems: List<HolidayDataPresentationModel> = listOf(),
            val mainButton: MainButtonPresentationModel = MainButtonPresentationModel(),
            val cancelHolidayReschedulingDialogData: CancelReschedulingDialogPresentationModel? = null,
            val showSuccessScreen: HolidaySuccessScreenDataPresentationModel? = null,
            val uiEvent: UiEvent? = null,
        ) : UiState
        /**
         * Wraps the same UiEvent.Error type, so a full-screen error keeps the same retry and
         * dismiss options as an event.
         */
        data class Error(val event: UiEvent.Error) : UiState
    }

    /**
     * Pairs a success type from the presenter with the task data it shows.
     */
    data class HolidaySuccessScreenDataPresentationModel(
        val successType: HolidayReschedulingTaskPresenter.HolidaySuccessType,
        val data: TaskSuccessDataEntity
    )

    fun generateViewId(): String
    fun showUiState(state: UiState)
}
