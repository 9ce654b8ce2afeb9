/*
 * Reports form analytics events through AnalyticsManager, tagging every event with one of two
 * category strings that the isAgreement flag fixes at construction, while the base class decides
 * when addAnalyticEvent is called.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.form

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseAnalytics

/**
 * Without arguments the instance reports under the planning category.
 */
class HolidayPlanningFormAnalytics(private val isAgreement: Boolean = false) :
    HolidayFormBaseAnalytics() {

    override fun addAnalyticEvent(type: String, event: String, name: String?, data: Map<String, String>?) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                if (isAgreement) ANALYTICS_AGREEMENT else ANALYTICS_PLANNING,
                type,
                name,
                event,
                data
            )
        )
    }

    companion object {
        private const val ANALYTICS_PLANNING = "vacation planning"
        private const val ANALYTICS_AGREEMENT = "vacation planning coordination"
    }
}
