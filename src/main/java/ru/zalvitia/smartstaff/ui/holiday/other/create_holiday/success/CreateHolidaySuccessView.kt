package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.success

import ru.zalvitia.smartstaff.core.ui.PresenterView

/** Represents a presenter view for the [CreateHolidaySuccessFragment] */
interface CreateHolidaySuccessView : PresenterView {
    fun generateViewId(): String

    /**
     * Update holiday period text view
     */
    fun updateHolidayPeriod(period: String)
}
