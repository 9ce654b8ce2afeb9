package schedule

import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity

/**
 * The filter of the holiday schedule screen: a name query, a holiday status, a year (0 for none)
 * and a day of the year whose holidays alone are shown (null for every day).
 */
data class HolidayScheduleFilterData(
    val query: String,
    val holidayStatus: HolidayStatusEntity?,
    val year: Int,
    val dayOfYear: Int?
)
