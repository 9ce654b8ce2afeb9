/*
 * Builds the UTC bounds of one calendar year and loads that year's holiday schedule from the
 * repository. The result wraps both bounds together with the response.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule

import java.util.Calendar
import java.util.GregorianCalendar

import schedule.HolidayScheduleData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayScheduleRepository

object HolidayScheduleInteractor {

    /**
     * The repository call also runs inside this Default-dispatcher block, so the caller suspends
     * until it returns.
     */
    suspend fun getSchedule(year: Int): HolidayScheduleData = withContext(Dispatchers.Default) {
        val startCalendar: Calendar = GregorianCalendar(year, 0, 1)
        // The zone is set before time is read, so January 1 at midnight is computed in UTC rather
        // than the device zone.
        startCalendar.timeZone = TimeZoneUtil.getUtcTimeZone()
        val startDate = startCalendar.time

        // Last second of the requested year
        val endCalendar: Calendar = GregorianCalendar(year + 1, 0, 1)
        endCalendar.timeZone = TimeZoneUtil.getUtcTimeZone()
        // One second before the next year's start gives December 31 at 23:59:59 UTC.
        endCalendar.add(Calendar.SECOND, -1)
        val endDate = endCalendar.time

        val response = HolidayScheduleRepository.getSchedule(startDate, endDate)
        return@withContext HolidayScheduleData(startDate, endDate, response)
    }


}
