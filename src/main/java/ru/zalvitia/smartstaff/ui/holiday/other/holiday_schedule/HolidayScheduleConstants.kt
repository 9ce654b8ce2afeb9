/*
 * Holds year bounds and a marker value for the holiday schedule.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import java.util.Date
import ru.zalvitia.smartstaff.core.utils.getUtcYear
import ru.zalvitia.smartstaff.core.utils.truncateToUtcDay

object HolidayScheduleConstants {
    const val MIN_YEAR = 2017
    /**
     * Evaluated once, when the object is first initialised, as the current UTC year plus one.
     */
    val MAX_YEAR = Date().truncateToUtcDay().getUtcYear() + 1

    const val ALL_YEARS = 0
}
