/*
 * Names a month and year, rendered from a caller's month-name array indexed by monthIndex, which
 * must lie within its bounds.
 */
package ru.zalvitia.smartstaff.ui.timesheet.models

import java.io.Serializable
import java.util.Calendar

data class MonthYearModel(
    val monthIndex: Int,
    val year: Int
) : Serializable {
    /**
     * These body fields stay outside equals, hashCode and copy.
     */
    var isSelected = false
    var monthYearString = ""
    var shortMonthYearString = ""

    /**
     * Read from the system calendar on each access.
     */
    private val currentYear: Int
        get() = Calendar.getInstance().get(Calendar.YEAR)

    // Omits the year when it is the current one
    fun toShortString(monthsArray: Array<String>): String {
        return when (currentYear) {
            year -> monthsArray[monthIndex]
            else -> "${monthsArray[monthIndex]} $year"
        }
    }

    fun toString(monthsArray: Array<String>): String {
        return "${monthsArray[monthIndex]} $year"
    }
}
