/*
 * One pie slice: its days, a type label, and a mutable color pair that defaults to colorPrimary
 * for both.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

import ru.zalvitia.smartstaff.R

data class PieChartHoliday(
    val days: Double,
    val holidayType: String,
    var colors: Pair<Int, Int> = Pair(R.color.colorPrimary, R.color.colorPrimary)
)
