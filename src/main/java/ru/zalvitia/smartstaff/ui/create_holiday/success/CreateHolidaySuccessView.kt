/*
 * Contract that lets the presenter push the period text to the screen.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.success

import ru.zalvitia.smartstaff.ui.common.IView

interface CreateHolidaySuccessView : IView {

    // --- Public --- //

    fun updateHolidayPeriod(period: String)
}
