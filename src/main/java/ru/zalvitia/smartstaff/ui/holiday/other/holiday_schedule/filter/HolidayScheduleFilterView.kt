/*
 * Defines what the filter presenter drives: the view gets a whole UiState each time, either
 * Loading or a Success. A Success carries the chip lists, two button flags and, after apply, the
 * chosen filter.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterStateEntity
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter.model.ChipPresentationModel

interface HolidayScheduleFilterView : PresenterView {

    fun showUiSate(uiState: UiState)

    sealed interface UiState {

        object Loading : UiState

        data class Success(
            val yearItems: List<ChipPresentationModel>,
            val holidayStatusItems: List<ChipPresentationModel>,
            val isFilterChanged: Boolean,
            val shouldShowApplyButton: Boolean,
            val appliedFilterState: HolidayScheduleFilterStateEntity? = null,
        ) : UiState
    }

    fun generateViewId(): String

}
