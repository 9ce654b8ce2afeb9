/*
 * Reports user actions in the holiday decline dialog to AnalyticsManager. Every event is built in
 * addAnalyticEvent under the module "vacation planning coordination", with type "button" and event
 * "click" by default.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject

class DeclineHolidayAnalytics {

    private fun addAnalyticEvent(
        type: String = "button",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null,
    ) = AnalyticsManager.trackEvent(
        AnalyticsObject(
            module = "vacation planning coordination",
            type = type,
            name = name,
            event = event,
            data = data,
        )
    )

    /**
     * Sends only a name, so type and event keep their click-button defaults and no data map is
     * attached.
     */
    fun onDeclineClick() = addAnalyticEvent(name = "отклонить")

}
