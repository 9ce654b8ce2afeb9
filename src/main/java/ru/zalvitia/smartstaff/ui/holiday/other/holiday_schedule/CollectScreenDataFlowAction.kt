/*
 * Packages the presenter's collectScreenDataFlow call as a plain no-argument function value.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

internal class CollectScreenDataFlowAction(private val receiver: HolidaySchedulePresenter) :
    () -> Unit {
    override fun invoke() {
        receiver.collectScreenDataFlow()
    }

}
