/*
 * Supplies the holiday form with an analytics object whose event override has an empty body.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.form

import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseAnalytics

class HolidayFormAnalytics : HolidayFormBaseAnalytics() {
    override fun addAnalyticEvent(
        type: String,
        event: String,
        name: String?,
        data: Map<String, String>?
    ) {
    }
}
