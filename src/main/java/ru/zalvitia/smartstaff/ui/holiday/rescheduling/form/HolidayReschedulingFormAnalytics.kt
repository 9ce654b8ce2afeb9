package ru.zalvitia.smartstaff.ui.holiday.rescheduling.form

import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseAnalytics

class HolidayReschedulingFormAnalytics(
    private val isAgreement: Boolean = false,
) : HolidayFormBaseAnalytics() {

    /**
     * Empty override, so any event the base class routes here is dropped whatever its type, name
     * or data.
     */
    override fun addAnalyticEvent(type: String, event: String, name: String?, data: Map<String, String>?) {
        // No analytics events are sent from this form.
    }

}
