/*
 * Defines the contract the confirmation presenter uses to drive its screen: a sealed UiState with
 * loading, success and error variants, a view-id generator and a create-or-update callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.confirmation

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel

interface HolidayConfirmationView : PresenterView {

    sealed interface UiState {

        object Loading : UiState

        /**
         * The optional uiEvent defaults to null, which the fragment treats as no event.
         */
        data class Success(
            val items: List<IHolidayDataItemPresentationModel>,
            val holidayDaysCount: Int,
            val confirmButtonState: MainButtonPresentationModel,
            val uiEvent: UiEvent? = null
        ) : UiState

        data class Error(
            val error: AppError,
            val onRetry: (() -> Unit)? = null
        ) : UiState
    }

    fun generateViewId(): String

    fun showUiState(state: UiState)

    fun onHolidayCreateOrUpdate()
}
