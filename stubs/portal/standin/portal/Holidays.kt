// Stand-in portal, part: holidays (HolidayApi, HolidayPlanningApi, HolidayReschedulingApi, HolidayNoticeApi and the holiday endpoints of SmartStaffApi).
package standin.portal

fun Portal.registerHolidays() {
}
