/*
 * Formats and parses chat timestamps, and turns dates into relative text for the chat UI. Five
 * shared SimpleDateFormat instances start in UTC. The format helpers assign the requested zone to
 * their instance before each use, so that zone stays set afterwards. Parsing tries the millisecond
 * pattern first and falls back to the one without fractions. Both UI converters compare the date
 * with the current time and choose the first label that fits.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util

import android.content.res.Resources
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.year
import ru.zalvitia.smartstaff.core.utils.toGregorianCalendar

object ChatDateUtils {

    /**
     * The Z is a quoted literal, so the offset comes only from the timeZone field and not from the
     * text.
     */
    private val formatLong = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZoneUtil.getUtcTimeZone()
    }

    private val formatShort = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
        timeZone = TimeZoneUtil.getUtcTimeZone()
    }

    private val formatYmd = SimpleDateFormat("yyyy-MM-dd").apply {
        timeZone = TimeZoneUtil.getUtcTimeZone()
    }

    private val formatDm = SimpleDateFormat("dd.MM").apply {
        timeZone = TimeZoneUtil.getUtcTimeZone()
    }

    private val formatTime = SimpleDateFormat("HH:mm").apply {
        timeZone = TimeZoneUtil.getUtcTimeZone()
    }

    /**
     * Always uses the millisecond pattern, so the output parses back with parse's default
     * arguments.
     */
    fun format(date: Date): String {
        return formatLong.format(date)
    }

    /**
     * The device's default zone is used unless a zone is given.
     */
    fun formatDm(date: Date, timeZone: TimeZone = TimeZone.getDefault()): String {
        formatDm.timeZone = timeZone
        return formatDm.format(date)
    }

    fun formatTime(time: Date, timeZone: TimeZone = TimeZone.getDefault()): String {
        formatTime.timeZone = timeZone
        return formatTime.format(time)
    }

    fun formatYmd(date: Date, timeZone: TimeZone = TimeZone.getDefault()): String {
        formatYmd.timeZone = timeZone
        return formatYmd.format(date)
    }

    /**
     * A caller-supplied format also has its zone overwritten. If the short pattern fails too, its
     * ParseException reaches the caller.
     */
    fun parse(
        date: String,
        format: SimpleDateFormat = formatLong,
        timeZone: TimeZone = TimeZoneUtil.getUtcTimeZone(),
    ): Date {
        return try {
            format.timeZone = timeZone
            format.parse(date)
        } catch (e: ParseException) {
            formatShort.timeZone = timeZone
            formatShort.parse(date)
        }
    }

    /**
     * Checks run in order: 0 to 59 minutes gives the recently text, 1 to 23 whole hours gives the
     * plural, and anything else uses calendar fields. Example: 150 minutes ago truncates to 2
     * hours. A future date gives a negative difference and falls through to the date branch.
     */
    fun convertDateTimeToUIString(resources: Resources, date: Date): String {
        val currentCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance().apply { time = date }
        val diffInMilis = currentCalendar.timeInMillis - targetCalendar.timeInMillis
        val diffInHours = TimeUnit.HOURS.convert(diffInMilis, TimeUnit.MILLISECONDS)
        val diffInMin = TimeUnit.MINUTES.convert(diffInMilis, TimeUnit.MILLISECONDS)
        return if (diffInMin in 0..59) {
            resources.getString(R.string.chat_topic_recently)
        } else if (diffInHours in 1..23) {
            resources.getQuantityString(R.plurals.number_hours_ago, diffInHours.toInt(), diffInHours)
        } else {
            val currentYear = currentCalendar.get(Calendar.YEAR)
            val currentMonth = currentCalendar.get(Calendar.MONTH)
            val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)

            val targetYear = targetCalendar.get(Calendar.YEAR)
            val targetMonth = targetCalendar.get(Calendar.MONTH)
            // Calendar.MONTH is 0 to 11 and indexes this array directly, so the array needs twelve
            // entries.
            val targetDisplayMonth =
                resources.getStringArray(R.array.months_full_lowercase)[targetMonth]
            val targetDisplayDay = targetCalendar.get(Calendar.DAY_OF_MONTH)

            // Shows yesterday only when year and month match and the day of the month is one less.
            // Otherwise it shows day and month, and adds the year when the years differ.
            if (currentYear == targetYear && currentMonth == targetMonth && currentDay - targetDisplayDay == 1) {
                resources.getString(R.string.profile_news_date_yesterday)
            } else if (currentYear == targetYear) {
                "$targetDisplayDay $targetDisplayMonth"
            } else {
                "$targetDisplayDay $targetDisplayMonth $targetYear"
            }
        }
    }

    /**
     * Whole days are truncated. Under 24 hours shows HH:mm in the default zone. Example: 30 hours
     * ago becomes 1 day and shows a weekday name.
     */
    fun convertDateToShortUIString(
        date: Date,
        resources: Resources = BasicApp.context.resources,
    ): String {
        val currentCalendar = Calendar.getInstance()
            .toGregorianCalendar(TimeZone.getDefault())
        val targetCalendar = Calendar.getInstance()
            .apply { time = date }
            .toGregorianCalendar(TimeZone.getDefault())
        val diffInMilis = currentCalendar.timeInMillis - targetCalendar.timeInMillis
        val diffInDays = TimeUnit.DAYS.convert(diffInMilis, TimeUnit.MILLISECONDS)
        val daysOfWeekShort = resources.getStringArray(R.array.days_of_week_shortened_lowercase)

        val currentYear = currentCalendar.year
        val targetYear = targetCalendar.year
        return when {
            diffInDays < 1 -> formatTime(date)
            // Week day names start with Monday
            diffInDays < 7 -> daysOfWeekShort[(targetCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]
            // A date seven or more days back in the same year shows as day.month.
            currentYear == targetYear -> formatDm(date)
            else -> date.formatDate()
        }
    }
}
