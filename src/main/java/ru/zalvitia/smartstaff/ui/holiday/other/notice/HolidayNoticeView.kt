/*
 * Declares the contract between the holiday notice screen and its presenter. The view supplies an
 * id and renders one UiState at a time: Loading, Error, or Success. Success holds the screen's
 * content, and it can also carry a UiEvent.Error on top of that content.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.notice

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel

interface HolidayNoticeView : PresenterView {
    fun generateViewId(): String
    /**
     * Takes a complete state value. This interface has no method for partial updates.
     */
    fun showUiState(state: UiState)

    sealed class UiEvent {
        // Error(error) alone gives a dismissible event with no retry action.
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            val isDismissible: Boolean = true
        ) : UiEvent()
    }

    sealed interface UiState {
        object Loading : UiState

        /**
         * Wraps the same event type that Success carries in uiEvent. An error can therefore
         * replace the whole screen or appear over loaded content.
         */
        data class Error(
            val event: UiEvent.Error
        ) : UiState

        /**
         * Every field has a default. Success() therefore has the notice subtitle resource, empty
         * lists and title, both signing flags true, and no success screen or event.
         */
        data class Success(
            val shouldShowGanttButton: Boolean = false,
            val subtitle: TextHolder = TextHolder.Resource(R.string.holiday_notice_subtitle),
            val holidays: List<HolidayItemPresentationModel> = emptyList(),
            val progressStages: List<ProgressStageItemPresentationModel> = emptyList(),
            val progressTitle: String = "",
            val documents: List<HolidayDataPresentationModel> = emptyList(),
            val holidayDataItems: List<HolidayDataPresentationModel> = emptyList(),
            val isInfoBannerClosed: Boolean = false,
            val isSigningRequired: Boolean = true,
            val isSigningConfirmed: Boolean = true,
            val showSuccessScreen: HolidaySuccessScreenDataPresentationModel? = null,
            val mainButton: MainButtonPresentationModel = MainButtonPresentationModel(),
            val uiEvent: UiEvent? = null
        ) : UiState
    }

    /**
     * Pairs the presenter's success type with the task success data.
     */
    data class HolidaySuccessScreenDataPresentationModel(
        val successType: HolidayNoticePresenter.HolidaySuccessType,
        val data: TaskSuccessDataEntity
    )
}
