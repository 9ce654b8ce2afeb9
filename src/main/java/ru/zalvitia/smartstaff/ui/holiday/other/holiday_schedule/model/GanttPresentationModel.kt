/*
 * Builds the holiday-schedule grid from HolidayScheduleData. from() lists every UTC day from start
 * to end. For each row it marks the holiday days in that range as ALONE, START, MIDDLE or END,
 * with a status colour. This gives one cell per day per employee. It also builds the day header
 * row, the colleague column, and month headers keyed by day index. hasEvents tells whether any
 * cell holds a holiday.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import java.util.Calendar
import java.util.Date

import schedule.HolidayScheduleData

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.getUtcYear
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.core.utils.truncateToUtcDay
import ru.zalvitia.smartstaff.core.utils.toUtcCalendar
import ru.zalvitia.smartstaff.core.utils.weekendDays
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.HolidayScheduleConstants

data class GanttPresentationModel(
    val year: Int,
    val colleagues: List<ColleaguePresentationModel>,
    val dayNames: List<DayNamePresentationModel>,
    val days: List<List<DayItemPresentationModel>>,
    val months: Map<Int, MonthItemPresentationModel>
) {
    /**
     * Returns false when there are no colleagues, even if days were filled. Otherwise it returns
     * true at the first cell that is not FREE.
     */
    fun hasEvents(): Boolean {
        if (colleagues.isEmpty()) return false
        return days.any { row ->
            row.any { it.type != DayTypePresentationModel.FREE }
        }
    }

    companion object {
        /**
         * EMPTY has no rows, so hasEvents returns false for it.
         */
        val EMPTY = GanttPresentationModel(
            HolidayScheduleConstants.MAX_YEAR,
            emptyList(),
            emptyList(),
            emptyList(),
            emptyMap()
        )

        /**
         * selectedDayOfYear is compared with Calendar.DAY_OF_YEAR only, not with the year. Null
         * selects no day.
         */
        fun from(
            data: HolidayScheduleData,
            selectedDayOfYear: Int?
        ): GanttPresentationModel {
            val year = data.start.getUtcYear()
            // Truncated to a UTC day so the header loop can find it by plain Date equality.
            val today = Date().truncateToUtcDay()
            val fromDate = data.start.truncateToDayUtc()
            val toDate = data.end.truncateToDayUtc()

            // Holds one Calendar per day, with both ends included. For example, Jan 30 to Feb 2
            // gives 4 entries. If start is after end, the list is empty and every row is empty.
            val daysRange = mutableListOf<Calendar>()
            var calendar = fromDate.toUtcCalendar()
            while (calendar.time <= toDate) {
                // Cloned because add() changes calendar in place. Without the clone, every entry
                // would be the same object, ending one day past toDate.
                daysRange.add(calendar.clone() as Calendar)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            // One map is reused for all rows. It is cleared per row so one employee's holidays
            // don't carry into the next row.
            val map = mutableMapOf<Date, BusyDateItem>()
            val days = mutableListOf<List<DayItemPresentationModel>>()

            data.rows.forEachIndexed { _, row ->
                map.clear()
                row.holidays.forEach { holidaysItem ->
                    val calendarHoliday = holidaysItem.start.toUtcCalendar()
                    // Steps from the holiday start, used as given, through its end. Later lookups
                    // use Date equality, so a day matches the grid only if it falls on the same
                    // UTC midnight.
                    while (calendarHoliday.time <= holidaysItem.end) {
                        val day = calendarHoliday.time
                        // A holiday from the 3rd to the 5th gives START, MIDDLE, END. A holiday
                        // whose start equals its end gives ALONE.
                        val type = when {
                            day == holidaysItem.start && holidaysItem.start == holidaysItem.end -> DayTypePresentationModel.ALONE
                            day == holidaysItem.start -> DayTypePresentationModel.START
                            day == holidaysItem.end -> DayTypePresentationModel.END
                            else -> DayTypePresentationModel.MIDDLE
                        }
                        val color = HolidayStatusUtil.toColor(holidaysItem.status)
                        val holidayDay = BusyDateItem(type, color, holidaysItem)
                        // If holidays overlap, the later one in the list overwrites the shared
                        // day.
                        map[day] = holidayDay
                        calendarHoliday.add(Calendar.DAY_OF_MONTH, 1)
                    }
                }

                val daysRow = mutableListOf<DayItemPresentationModel>()

                // One cell per day in daysRange, so each row is as long as dayNames. Days with no
                // map entry become FREE with no colour and no holiday.
                daysRange.forEach { calendar ->
                    val busyDate = map[calendar.time]
                    val holiday = busyDate?.holiday
                    val type = busyDate?.type ?: DayTypePresentationModel.FREE
                    val color = busyDate?.color
                    val colleagueId = row.employee.id
                    val isWeekend = weekendDays.contains(calendar.get(Calendar.DAY_OF_WEEK))
                    // Epoch millis as text, built the same way as the header's dateString.
                    val dateString = calendar.timeInMillis.toString()
                    val isSelected = selectedDayOfYear != null && calendar.get(Calendar.DAY_OF_YEAR) == selectedDayOfYear

                    daysRow.add(
                        DayItemPresentationModel(
                            colleagueId,
                            type,
                            isWeekend,
                            color,
                            dateString,
                            isSelected,
                            holiday
                        )
                    )
                }
                days.add(daysRow)
            }

            val colleagues = mutableListOf<ColleaguePresentationModel>()
            // Same order as data.rows, so colleagues[i] lines up with days[i].
            data.rows.forEach { row ->
                colleagues.add(ColleaguePresentationModel.from(row.employee))
            }

            val resources = BasicApp.context.resources

            val monthNames = resources.getStringArray(R.array.months_full_uppercase)
            val dayNames = mutableListOf<DayNamePresentationModel>()
            val weekDays = resources.getStringArray(R.array.days_of_week_shortened_lowercase)

            // weekDays starts with Monday, Calendar.DAY_OF_WEEK starts with Sunday
            daysRange.forEach { calendar ->
                val weekDayName = weekDays[((calendar[Calendar.DAY_OF_WEEK] + 5) % 7) + 1 - 1]
                val dayNum = "%d".format(calendar[Calendar.DAY_OF_MONTH])
                val isWeekend = weekendDays.contains(calendar.get(Calendar.DAY_OF_WEEK))
                val dateString = calendar.timeInMillis.toString()
                // True only when today falls inside the range.
                val isToday = calendar.time == today
                val isSelected = selectedDayOfYear != null && calendar.get(Calendar.DAY_OF_YEAR) == selectedDayOfYear

                dayNames.add(
                    DayNamePresentationModel(
                        weekDayName,
                        dayNum,
                        isWeekend,
                        dateString,
                        isToday,
                        isSelected
                    )
                )
            }

            val months = mutableMapOf<Int, MonthItemPresentationModel>()
            // Taken from the start date, so every month header shows that year even when the range
            // crosses into the next year.
            val yearString = fromDate.getUtcYear().toString()
            // Keyed by position in daysRange, and only the first day of a month gets an entry. A
            // range that starts mid-month therefore has no header at index 0.
            daysRange.forEachIndexed { index, calendarEqual ->
                if (calendarEqual[Calendar.DAY_OF_MONTH] == 1) {
                    // Calendar.MONTH is zero-based, so it indexes monthNames directly.
                    val monthOfYear = calendarEqual[Calendar.MONTH]
                    val month = MonthItemPresentationModel(
                        monthNames[monthOfYear],
                        yearString,
                        MonthItemPresentationModel.getIllustrationByMonth(monthOfYear)
                    )
                    months[index] = month
                }
            }

            return GanttPresentationModel(year, colleagues, dayNames, days, months)
        }
    }
}
