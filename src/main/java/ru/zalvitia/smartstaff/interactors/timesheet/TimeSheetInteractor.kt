/*
 * Builds the requests for an employee's monthly timesheet and for the team Gantt chart, turning
 * calendar values into date ranges for TimeSheetRepository. For a month it picks the one matching
 * record from the response, or makes an empty one. For the Gantt chart it requests a fixed window
 * around today. It then maps each colleague to a row of bars and collects the distinct day types,
 * keyed by the same number as the bars.
 */
package ru.zalvitia.smartstaff.interactors.timesheet

import gantt.TimeSheetGanttEntity
import io.reactivex.Flowable
import java.text.DecimalFormat
import java.util.Calendar
import timeline.Bar
import timeline.Row
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Employee
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheetgantt.TimeSheetGanttNetworkModel
import ru.zalvitia.smartstaff.repositories.TimeSheetRepository
import ru.zalvitia.smartstaff.ui.timesheet_gantt.models.EventTypePresentationModel
import ru.zalvitia.smartstaff.repositories.holiday.other.holidayschedulefilter.model.HolidayScheduleFilter

class TimeSheetInteractor {
    /**
     * Pads month numbers to two digits, e.g. 3 becomes "03".
     */
    private val twoDigitFormat = DecimalFormat("00")

    /**
     * month is the zero-based Calendar month, e.g. year 2024, month 1 covers 2024-02-01 to
     * 2024-02-29.
     */
    fun getTimeSheetForMonth(year: Int, month: Int, employeeId: String): Flowable<TimeSheetNetworkModel.Response> {
        val startDate = Calendar.getInstance()
        // Starting from the epoch instead of now keeps the current time of day out of startDate.
        // The remaining hours are those of the epoch in the default time zone.
        startDate.timeInMillis = 0
        startDate.set(Calendar.YEAR, year)
        startDate.set(Calendar.MONTH, month)
        startDate.set(Calendar.DATE, 1)

        val endDate = Calendar.getInstance()
        // Copies the first day, then moves to that month's last day, so both ends share the same
        // time of day.
        endDate.timeInMillis = startDate.timeInMillis
        endDate.set(
            Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH)
        )

        // If no record's month matches the requested one, a Response holding only the first-day
        // date is emitted instead of an error.
        return TimeSheetRepository.getTimeSheet(
            employeeId, startDate.time, endDate.time
        )
            .map { timeSheet: List<TimeSheetNetworkModel.Response> ->
                val date = startDate.time.formatDateTime()
                // месяцы сравниваются только по части даты, без времени
                timeSheet.find { it.month.substringBefore("T") == date.substringBefore("T") } ?: TimeSheetNetworkModel.Response(
                    date
                )
            }

    }

    /**
     * The window runs from January 1 of last year to the last day of the month six months ahead.
     * For example, on 2024-08-15 it runs from "2023-01-01T00:00:00" to "2025-02-28T23:59:59".
     */
    fun getTimeSheetGanttData(): Flowable<TimeSheetGanttEntity> {
        val calendarStart = Calendar.getInstance()
        calendarStart.add(Calendar.YEAR, -1)
        calendarStart.set(Calendar.MONTH, Calendar.JANUARY)
        calendarStart.set(Calendar.DATE, 1)

        var start_year = calendarStart[Calendar.YEAR]
        if (start_year == -1) start_year = HolidayScheduleFilter.defaultYear
        var start_month = calendarStart[Calendar.MONTH]
        if (start_month == -1) start_month = 0

        // Calendar months are zero-based, hence the +1 before formatting.
        val start = "$start_year-${twoDigitFormat.format(start_month+1)}-01T00:00:00"

        val calendarEnd = Calendar.getInstance()
        // Only the year and month of this shifted date are used. The last day is found separately
        // below.
        calendarEnd.add(Calendar.MONTH, 6)
        calendarEnd.set(Calendar.DATE, 1)

        var end_year = calendarEnd[Calendar.YEAR]
        var end_month = calendarEnd[Calendar.MONTH]
        if (end_year == -1) end_year = HolidayScheduleFilter.defaultYear
        if (end_month == -1) end_month = Calendar.DECEMBER

        val calendarFinish = Calendar.getInstance()
        // getActualMaximum gives the month's length, e.g. 28 for February 2025. It is always at
        // least 28, so the day needs no padding.
        calendarFinish.set(end_year, end_month, 1)
        val finish_day = calendarFinish.getActualMaximum(Calendar.DAY_OF_MONTH)

        val end = "$end_year-${twoDigitFormat.format(end_month+1)}-${finish_day}T23:59:59"

        return TimeSheetRepository
            .getTimeSheetGanttData(start, end)
            .map { response: TimeSheetGanttNetworkModel.Response ->
                TimeSheetGanttEntity(
                    // one row per colleague, one bar per event; the bar's value keys its event type
                    rows = response.staffs.map { staff ->
                        Row(Staff(Employee(staff.guid, staff.fullName, ""), emptyList()), staff.timeList.map {
                            // The hash of typeOfDayId matches this bar to the eventTypes entry
                            // built from the same id below.
                            Bar<Staff>(parseDateTime(it.dateStart), parseDateTime(it.dateEnd)).apply { value = it.typeOfDayId.hashCode() }
                        })
                    },
                    startDate = parseDateTime(response.dateStart),
                    endDate = parseDateTime(response.dateEnd),
                    startingPositionDate = Calendar.getInstance().time
                ).apply {
                    // distinctBy keeps the first event seen for each typeOfDayId, and that event's
                    // typeOfDay becomes the label.
                    eventTypes = response.staffs.flatMap { it.timeList }.distinctBy { it.typeOfDayId }
                        .map { EventTypePresentationModel(it.typeOfDayId.hashCode(), null, it.typeOfDay) }
                }
            }
    }
}
