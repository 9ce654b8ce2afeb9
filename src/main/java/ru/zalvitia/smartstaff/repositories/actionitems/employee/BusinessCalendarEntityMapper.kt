/*
 * Turns an employee's business days into the weekly calendar model of a person button.
 * mapToBusinessCalendar first keeps entries starting less than seven whole days from now and
 * returns null if none remain. Otherwise buildBusinessCalendarModel derives a workload percentage
 * for each weekday from Monday to Friday, a map of busy hour ranges keyed by weekday, and a label
 * for the current Monday-to-Friday span. Entries of type vacation or weekend count towards neither
 * workload nor busy hours.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.employee

import android.util.Range
import app.weekview.CurrentWeek
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.parseDateOrNull
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds
import ru.zalvitia.smartstaff.data.api.model.employee.BusinessDay
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

class BusinessCalendarEntityMapper {
    private fun buildBusinessCalendarModel(
        currentWeekBusinessDays: List<BusinessDay>
    ) = PersonButtonPresentationModel.BusinessCalendar(
        mondayWorkload = calculateWorkloadAt(Calendar.MONDAY, currentWeekBusinessDays),
        tuesdayWorkload = calculateWorkloadAt(Calendar.TUESDAY, currentWeekBusinessDays),
        wednesdayWorkload = calculateWorkloadAt(Calendar.WEDNESDAY, currentWeekBusinessDays),
        thursdayWorkload = calculateWorkloadAt(Calendar.THURSDAY, currentWeekBusinessDays),
        fridayWorkload = calculateWorkloadAt(Calendar.FRIDAY, currentWeekBusinessDays),
        busyHoursMap = HashMap(getBusyHours(currentWeekBusinessDays)),
        dateCurrentWeek = getDateCurrentWeek()
    )

    /**
     * Only entries that are not vacation or weekend, and whose parsed start falls on dayOfWeek,
     * are counted.
     */
    private fun calculateWorkloadAt(dayOfWeek: Int, businessDays: List<BusinessDay>): Float {
        val businessDaysForDayOfWeek = businessDays.filter { businessDay ->
            businessDay.type != TYPE_VACATION &&
                    businessDay.type != TYPE_WEEKEND && businessDay.from.parseDateOrNull()
                ?.let { fromTimestamp ->
                    businessDay.from.parseDateOrNull()
                        ?.let { toTimestamp ->
                            val from = fromTimestamp.toCalendarWithoutSeconds()
                            val to = toTimestamp.toCalendarWithoutSeconds()
                            from.time == to.time
                                    && from.get(Calendar.DAY_OF_WEEK) == dayOfWeek
                        } == true
                } ?: false
        }

        // Each counted entry adds its length in whole minutes; abs makes the order of from and to
        // irrelevant, and an unparseable from or to adds 0.
        val busyMinutesInDay: Int = businessDaysForDayOfWeek
            .sumOf { businessDay ->
                businessDay.from
                    .parseDateOrNull()
                    ?.let { fromTimestamp ->
                        val fromMillis = fromTimestamp.time
                        businessDay.to
                            .parseDateOrNull()
                            ?.let { toTimestamp ->
                                val diffMillis = abs(toTimestamp.time - fromMillis)
                                TimeUnit.MINUTES.convert(diffMillis, TimeUnit.MILLISECONDS).toInt()
                            } ?: 0
                    } ?: 0
            }

        // workload is rounded up to a whole number of table sections
        val stepHeight = MAX_WORKLOAD_IN_PERCENTAGE.toFloat() / SECTION_IN_TABLE_HOURS
        // Busy hours are capped at 12, scaled to 0..100 and rounded up to a multiple of 100/13
        // (about 7.69). Example: 270 minutes is 4.5 h, 37.5 %, 4.875 steps, ceil 5, about 38.46;
        // 15 hours caps at 100; no entries give 0.
        return ceil(min(busyMinutesInDay / 60f, MAX_WORKLOAD_IN_HOURS.toFloat()) / MAX_WORKLOAD_IN_HOURS * MAX_WORKLOAD_IN_PERCENTAGE / stepHeight) * stepHeight
    }

    /**
     * Keeps entries whose start minus now is under 7 after truncation to whole days: 6 days 23
     * hours ahead gives 6 and is kept, exactly 7 days ahead is dropped, and any past start gives
     * zero or less and is kept. Unparseable starts are skipped.
     */
    private fun extractCurrentWeekBusinessDays(businessDays: List<BusinessDay>): List<BusinessDay> {
        val currentWeekBusinessDays = mutableListOf<BusinessDay>()

        val now = Calendar.getInstance()
        businessDays.forEach { businessDay ->
            businessDay.from.parseDateOrNull()?.let { start ->
                val startCalendar = Calendar.getInstance()
                startCalendar.time = start

                val difference = startCalendar.timeInMillis - now.timeInMillis
                val differenceInDays = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)
                if (differenceInDays < 7) {
                    currentWeekBusinessDays.add(businessDay)
                }
            }
        }
        return currentWeekBusinessDays
    }

    /**
     * Keys are weekday numbers as strings, "2" (Monday) to "6" (Friday).
     */
    private fun getBusyHours(businessDays: List<BusinessDay>): HashMap<String, MutableList<Range<Int>>> {
        val hashMap = hashMapOf<String, MutableList<Range<Int>>>()

        lateinit var fromDate: Date
        lateinit var toDate: Date
        lateinit var fromDateCalendar: Calendar
        // The lateinit variables are set in filter and read in forEach; asSequence sends each
        // entry through both steps before the next is filtered. With a plain list, filter would
        // finish first and forEach would read only the last parsed values.
        businessDays
            .asSequence()
            .filter { businessDay ->
                if (businessDay.type != TYPE_VACATION && businessDay.type != TYPE_WEEKEND) {
                    fromDate = businessDay.from.parseDateOrNull() ?: return@filter false
                    toDate = businessDay.to.parseDateOrNull() ?: return@filter false
                    fromDateCalendar = fromDate.toCalendarWithoutSeconds()
                    fromDateCalendar.get(Calendar.DAY_OF_WEEK) in 2..6
                } else {
                    false
                }
            }.forEach { businessDay ->
                val calendar = Calendar.getInstance()
                calendar.time = fromDate
                val fromHour = calendar.get(Calendar.HOUR_OF_DAY)
                calendar.time = toDate
                val toHour = calendar.get(Calendar.HOUR_OF_DAY)
                val key = fromDateCalendar.get(Calendar.DAY_OF_WEEK).toString()
                // min(fromHour, toHour) keeps the lower bound from exceeding the upper one, which
                // Range rejects: 9:30 to 11:15 gives Range(9, 11), while 22:00 to 02:00 collapses
                // to Range(2, 2).
                hashMap[key]?.let { intList ->
                    intList.add(Range(minOf(fromHour, toHour), toHour))
                    hashMap[key] = intList
                } ?: run {
                    hashMap[key] = mutableListOf<Range<Int>>().apply {
                        add(Range(minOf(fromHour, toHour), toHour))
                    }
                }
            }

        return hashMap
    }

    /**
     * Month names come from a string array indexed by the zero-based Calendar.MONTH, and all dates
     * are taken in UTC.
     */
    private fun getDateCurrentWeek(): CurrentWeek {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = Date()
        // With Monday set as the first day, a Sunday resolves to the Monday six days earlier.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val startMonth = calendar.get(Calendar.MONTH)
        val startDay = calendar.get(Calendar.DAY_OF_MONTH).toString()
        val months = BasicApp.context.resources.getStringArray(R.array.months_full_lowercase)
        val monthString = StringBuilder(months[startMonth])
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
        val endMonth = calendar.get(Calendar.MONTH)
        val endDay = calendar.get(Calendar.DAY_OF_MONTH).toString()

        // A span such as Monday the 29th to Friday the 2nd names both months, joined by " - ".
        if (startMonth != endMonth) {
            monthString.append(" - ")
            monthString.append(months[endMonth])
        }

        return CurrentWeek(monthString = monthString.toString(), dateStart = startDay, dateEnd = endDay)
    }

    /**
     * A null result tells callers to leave their model unchanged.
     */
    fun mapToBusinessCalendar(businessDays: List<BusinessDay>): PersonButtonPresentationModel.BusinessCalendar? {
        val currentWeekDays = extractCurrentWeekBusinessDays(businessDays)
        return when {
            currentWeekDays.isEmpty() ->
                null
            else ->
                buildBusinessCalendarModel(currentWeekDays)
        }
    }

    companion object {
        private const val MAX_DAYS_IN_WEEK = 7
        private const val MAX_WORKLOAD_IN_HOURS = 12
        private const val MAX_WORKLOAD_IN_PERCENTAGE = 100
        /**
         * The number of equal steps that the 0..100 workload scale is rounded up to.
         */
        private const val SECTION_IN_TABLE_HOURS = 13
        private const val TYPE_VACATION = "vacation"
        private const val TYPE_WEEKEND = "weekend"
    }
}
