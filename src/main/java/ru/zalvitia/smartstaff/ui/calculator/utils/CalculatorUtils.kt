/*
 * Helpers for the calculator screen. They read an offset percent from resources and build card
 * titles. They also turn a date string into a (month, year) pair and turn such a pair back into a
 * Date on the first day of that month. Both directions use Calendar's zero-based months.
 */
package ru.zalvitia.smartstaff.ui.calculator.utils

import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

object CalculatorUtils {

    /**
     * Read once, on first access to CalculatorUtils, so BasicApp must already supply
     * resources by then.
     */
    val PERCENT_CALC = BasicApp.context.resources
        .getInteger(R.integer.calculator_offset_percent)
        .toDouble()

    /**
     * Doubles the value once, at object init; for example, 5 gives 10.0.
     */
    val TWICE_PERCENT_CALC = PERCENT_CALC * 2

    fun createCardTitle(text: String, month: String): String {
        // For example, "Total" and "March" give "Total March:".
        return "$text $month:"
    }

    fun asPairedDate(date: String): Pair<Int, Int> {
        val cal = parseDateTime(date).toCalendarWithoutSeconds()
        // Calendar.MONTH is zero-based, so January gives 0.
        return Pair(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR))
    }

    fun Pair<Int, Int>.toDate(): Date {
        val calendar = Calendar.getInstance()
        // The pair is read as (month, year), the same order asPairedDate returns. The time of day
        // is left at the moment of the call.
        calendar.set(this.second, this.first, 1) // Просто установим первый день месяца
        return calendar.time
    }
}
