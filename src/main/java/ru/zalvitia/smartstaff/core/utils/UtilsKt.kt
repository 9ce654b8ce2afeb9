/*
 * Top-level helpers for the app: date and calendar conversion, formatting and parsing, date-range
 * overlap and day counting, number grouping, and small view, email and flow helpers. Most date
 * helpers make a new Calendar or SimpleDateFormat on each call. Each takes its zone as an argument
 * or fixes it to either the device default or the zone from TimeZoneUtil.getUtcTimeZone(). The
 * same date in the two zones can fall on different calendar days. The shared pattern
 * yyyy-MM-dd'T'HH:mm:ss lets parseDateTimeIn read back what formatDateTimeIn writes in the same
 * zone.
 */
package ru.zalvitia.smartstaff.core.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.Range
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.textfield.TextInputEditText
import app.state.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import ru.zalvitia.smartstaff.R
import retrofit2.HttpException
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.model.ErrorNetworkModel
import ru.zalvitia.smartstaff.core.ui.BottomSheetBehavior
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Calendar day-of-week constants that count as weekend.
 */
val weekendDays = listOf(Calendar.SATURDAY, Calendar.SUNDAY)

/**
 * Both bounds are read in the getUtcTimeZone() zone, then rebuilt from year, month and day alone.
 * The DayIterator therefore gets day bounds with the time of day dropped.
 */
fun Range<Date>.toCalendarRange(): DayIterator {

    val tz = TimeZoneUtil.getUtcTimeZone()
    val lower = lower.toCalendar(tz)
    val upper = upper.toCalendar(tz)

    return DayIterator(lower.toGregorianCalendar(tz), upper.toGregorianCalendar(tz))
}

/**
 * Range.contains is inclusive, so [1,3] and [3,5] overlap through the shared 3, while [1,2] and
 * [3,4] do not. Testing both directions catches one range lying wholly inside the other.
 */
fun <T : Comparable<T>> Range<T>.overlaps(range: Range<T>): Boolean {
    return contains(range.lower)
            || contains(range.upper)
            || range.contains(lower)
            || range.contains(upper)
}

/**
 * Returns the first overlapping range in list order, or null for an empty list or no match.
 */
fun <T : Comparable<T>> Range<T>.findOverlappingRange(ranges: List<Range<T>>): Range<T>? {
    return ranges.find { overlaps(it) }
}

fun Range<Date>.countDaysExcluding(excludedDays: Set<Date>): Int {
    val start = lower
    val end = upper

    // The plus one counts both bounds. Lower and upper at midnight two days apart give 2 days of
    // millis, so 3. toDays truncates, so a partial last day adds nothing.
    val totalDays = TimeUnit.MILLISECONDS.toDays(end.time - start.time).toInt() + 1

    // Подсчитываем исключённые дни, попадающие в диапазон

    val countExcludedInRange = excludedDays.count {
        // Only excluded dates inside the inclusive range are subtracted. Being a Set, each equal
        // Date counts once.
        contains(it)
    }

    // Возвращаем разницу
    return totalDays - countExcludedInRange
}

fun TextInputEditText.setMaxLength(maxLength: Int) {
    val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    // Replaces any filters already on the field instead of adding to them.
    filters = filterArray
}

fun sendEmail(context: Context, address: String, subject: String?, file: Uri?) {
    // The mailto: selector limits the chooser to email apps. The ACTION_SEND intent still carries
    // the address, the optional subject and the optional attachment.
    val selectorIntent = Intent(Intent.ACTION_SENDTO).apply { data = Uri.parse("mailto:") }

    val emailIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
        file?.let {putExtra(Intent.EXTRA_STREAM, it) }
        selector = selectorIntent
    }

   context.startActivity(
        Intent.createChooser(
            emailIntent,
            context.getString(R.string.send_via_email)
        )
    )
}

/**
 * Collects the flow in a new coroutine and discards the result. singleOrNull gives null for an
 * empty flow instead of failing.
 */
fun Flow<*>.singleOrNullIn(scope: CoroutineScope) {
    scope.launch {
        singleOrNull()
    }
}

/**
 * Unlike singleOrNullIn, single() throws on an empty flow or on more than one element, and that
 * failure goes to the scope.
 */
fun Flow<*>.singleIn(scope: CoroutineScope) {
    scope.launch {
        single()
    }
}

/**
 * Throws NullPointerException when the current value is null, so callers must know it has been
 * set.
 */
fun <T : Any> StateFlow<T?>.getNonNullValue(): T = value!!

fun Date?.formatDateTime(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
    // A null date gives an empty string instead of throwing.
    return this?.let { formatter.format(it) } ?: ""
}

fun Date?.formatDate(): String =
    formatDateIn(TimeZone.getDefault())

fun Date?.formatDateUtc(): String =
    formatDateIn(TimeZoneUtil.getUtcTimeZone())

fun Date?.formatDateIn(timeZone: TimeZone): String {
    val formatted = this?.let {
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { this.timeZone = timeZone }.format(it)
    }
    // A null date gives the placeholder __.__.____, the same width as dd.MM.yyyy.
    return formatted ?: "__.__.____"
}

fun String?.parseDateOrNull(): Date? {
    return try {
        // A null receiver makes !! throw, and the catch turns that into null. The same happens for
        // any string parseDateTime cannot read, such as a date-only one.
        parseDateTime(this!!)
    } catch (_: Exception) {
        null
    }
}

fun String?.isFutureDate(): Boolean {
    // Null counts as not in the future. A non-null string parseDateTime cannot read throws
    // instead.
    if(this == null) return false

    val selectedDate = parseDateTime(this)
    val currentDate = Calendar.getInstance().time
    // Compares with the current moment, so a time later today still counts as future.
    return selectedDate > currentDate
}

fun Date?.formatDateTimeIn(timeZone: TimeZone): String {
    val formatted = this?.let {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply { this.timeZone = timeZone }.format(it)
    }
    return formatted ?: ""
}

/**
 * Tries the date-time pattern first, then date-only, each attempt absorbing its own parse failure.
 * Only when both fail does check throw IllegalStateException.
 */
fun parseDateTimeIn(dateStr: String, timeZone: TimeZone): Date {
    val dateTime = runCatching {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            .apply { this.timeZone = timeZone }
            .parse(dateStr)
    }.getOrNull()

    if (dateTime != null) return dateTime

    val date = runCatching {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .apply { this.timeZone = timeZone }
            .parse(dateStr)
    }.getOrNull()

    check(date != null) { "cant parse date" }
    return date

}

/**
 * Compares the magnitude with its nearest integer within 0.0001. So 2.00005 and -3.99995 count as
 * whole, while 2.001 does not.
 */
fun isWholeNumber(value: Double): Boolean {
    val absValue = abs(value)
    val rounded = absValue.roundToInt()
    return abs(absValue - rounded) <= 0.0001
}

/**
 * Fewer decimals as the magnitude grows, sign ignored: 9.5 gives 2, 42 gives 1, and 150 gives 0.
 */
fun Float.getDecimalPlaces(): Int {
    val x = abs(this)
    return when {
        x < 10f -> 2
        x < 100f -> 1
        else -> 0
    }
}

val Calendar.year: Int
    get() = get(Calendar.YEAR)

fun Date.toCalendar(timeZone: TimeZone): Calendar {
    val calendar = Calendar.getInstance(timeZone)
    calendar.time = this
    return calendar
}

fun Date.toDefaultCalendar() = toCalendar(TimeZone.getDefault())

fun Date.toUtcCalendar(): Calendar {
    return toCalendar(TimeZoneUtil.getUtcTimeZone())
}

/**
 * Adds calendar days in the given zone, rolling over months and years. Wall-clock time is kept
 * across daylight-saving shifts in that zone.
 */
fun Date.addDays(days: Int, timeZone: TimeZone): Date {
    val cal = toCalendar(timeZone)
    cal.add(Calendar.DAY_OF_MONTH, days)
    return cal.time
}

fun Date.addDaysDefault(days: Int): Date {
    return addDays(days, TimeZone.getDefault())
}

fun Date.addDaysUtc(days: Int): Date {
    return addDays(days, TimeZoneUtil.getUtcTimeZone())
}

fun Calendar.toGregorianCalendar(timeZone: TimeZone): GregorianCalendar {
    // Copies only year, month and day as read in this calendar's zone, so the time of day is
    // dropped. The result carries the given zone.
    val gc = GregorianCalendar(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
    gc.timeZone = timeZone
    return gc
}

fun Calendar.toUtcGregorianCalendar(): GregorianCalendar {
    return toGregorianCalendar(TimeZoneUtil.getUtcTimeZone())
}

fun Date.dayOfMonth(): Int = toDefaultCalendar().get(Calendar.DAY_OF_MONTH)
fun Date.dayOfMonthUtc(): Int = toUtcCalendar().get(Calendar.DAY_OF_MONTH)
fun Date.dayOfYearUtc(): Int = toUtcCalendar().get(Calendar.DAY_OF_YEAR)

fun formatShortDate(date: Date?): String {
    // Null gives the short placeholder __.__.__, matching dd.MM.yy.
    if (date == null) return "__.__.__"
    val formatter = SimpleDateFormat("dd.MM.yy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }
    return formatter.format(date)
}

fun parseDateTime(dateStr: String): Date {
    val timeZone = TimeZone.getDefault()
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
        this.timeZone = timeZone
    }
    // Parses in the default zone. A string that does not match the pattern throws ParseException.
    return formatter.parse(dateStr)!!
}

fun Date.isBetween(startDate: Date?, endDate: Date?): Boolean {
    // Inverted bounds are rejected only when both are present.
    if (startDate != null && endDate != null && endDate.before(startDate)) {
        throw IllegalArgumentException("End date [$endDate] before start date [$startDate]")
    }
    // A missing bound does not restrict the check
    val start = startDate ?: this
    // A null bound becomes this, so only the other bound decides, and both bounds are inclusive.
    // With both null the result is always true.
    val end = endDate ?: this
    return this <= end && this >= start
}

fun Date.toCalendarWithoutSeconds(): Calendar {
    val c = Calendar.getInstance(TimeZone.getDefault())
    c.time = this
    // Clears minutes and below but keeps the hour, so 14:37:12 becomes 14:00:00.
    c.clear(Calendar.MILLISECOND)
    c.clear(Calendar.SECOND)
    c.clear(Calendar.MINUTE)
    return c
}

fun formatRubles(value: Int): String {
    val numberString = value.toString()
    // For example, 1234567 becomes "1 234 567 ₽".
    return formatGroupedNumber(numberString) + " ₽"
}

fun formatGroupedNumber(number: String): String {
    return if ("." in number) {
        val parts = number.split(".")
        // The lookahead puts a space at each inner position followed by whole groups of three
        // digits up to the end. So 1234567.89 becomes 1 234 567.89, with only the integer part
        // grouped.
        val integerPart = Regex("\\B(?=(\\d{3})+(?!\\d))").replace(parts[0], " ")
        "$integerPart.${parts[1]}"
    } else {
        Regex("\\B(?=(\\d{3})+(?!\\d))").replace(number, " ")
    }
}

fun showOverlay(parent: ViewGroup) {
    val ctx = parent.context

    val overlay = ColorDrawable(ctx.getColor(R.color.systemOverlay))
    // The overlay is sized to the parent's width and height at the time of the call.
    overlay.setBounds(0, 0, parent.width, parent.height)
    parent.overlay.add(overlay)
}

fun getScreenWidth(context: Context): Int {
    val displayMetrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    display.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

@Suppress("UNCHECKED_CAST")
fun getBottomSheetBehavior(layout: ViewGroup): BottomSheetBehavior<View>? =
    (layout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<View>


fun extractErrorDetail(e: HttpException): String? {
    // A missing response or body becomes an empty string, which the decoder rejects with an
    // exception. A parsed body without an error gives null.
    val errorBodyString = e.response()?.errorBody()?.string() ?: ""
    val error = Json.decodeFromString<BaseResponse<ErrorNetworkModel>>(errorBodyString).error
    return error?.detail
}

/**
 * Puts the build flavor and an underscore before the receiver, for example flavor x turns key into
 * x_key.
 */
fun String.prefixWithBuildConfig(): String = "${AppState.buildConfig.flavor}_$this"

fun Date.truncateToDayUtc(): Date {
    val tz = TimeZoneUtil.getUtcTimeZone()
    // Reads the day in the getUtcTimeZone() zone and returns the start of that day, the same way
    // toCalendarRange builds its bounds.
    return toCalendar(tz).toGregorianCalendar(tz).time
}

fun Date.truncateToDay(): Date {
    val c = toDefaultCalendar()
    c.clear(Calendar.MILLISECOND)
    c.clear(Calendar.SECOND)
    c.clear(Calendar.MINUTE)
    // HOUR, HOUR_OF_DAY and AM_PM are all cleared, so neither hour form survives into the
    // recomputed time in the default zone.
    c.clear(Calendar.HOUR);
    c.clear(Calendar.HOUR_OF_DAY);
    c.clear(Calendar.AM_PM);
    return c.time
}

fun Date.truncateToUtcDay(): Date {
    // Reads the day in the default zone but rebuilds it through toUtcGregorianCalendar. The result
    // differs from truncateToDayUtc whenever the two zones disagree on the calendar day.
    return toDefaultCalendar().toUtcGregorianCalendar().time
}

fun Date.getUtcMonth(): Int {
    val calendar = Calendar.getInstance(TimeZoneUtil.getUtcTimeZone())
    calendar.time = this
    // Calendar.MONTH is zero-based, so January is 0. getMonth differs only in using the default
    // zone.
    return calendar.get(Calendar.MONTH)
}

fun Date.getMonth(): Int {
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    calendar.time = this
    return calendar.get(Calendar.MONTH)
}

fun Date.getYearDefault(): Int {
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    calendar.time = this
    return calendar.get(Calendar.YEAR)
}

fun Date.getUtcYear(): Int {
    val calendar = Calendar.getInstance(TimeZoneUtil.getUtcTimeZone())
    calendar.time = this
    return calendar.get(Calendar.YEAR)
}
