/*
 * Reuses the base holiday form presenter with HolidayFormAnalytics and changes only its success
 * state, so the main button opens rescheduling period selection for this holiday.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.form

import form.HolidayFormEntity
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBasePresenter
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseView
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel

class HolidayFormPresenter(holidayId: String) : HolidayFormBasePresenter(
    holidayId,
    HolidayFormAnalytics()
) {
    private fun reschedule() {
        RouterHolder.router.show(Screens.HolidayReschedulingPeriodSelectionScreen(holidayId))
    }

    override fun createSuccessState(holidayForm: HolidayFormEntity): HolidayFormBaseView.UiState.Success {
        // copy keeps every other field of the base success state and replaces mainButton, with
        // reschedule as its click handler.
        return super.createSuccessState(holidayForm).copy(
            mainButton = MainButtonPresentationModel.from(
                holidayForm,
                onClick = ::reschedule
            )
        )
    }
}
