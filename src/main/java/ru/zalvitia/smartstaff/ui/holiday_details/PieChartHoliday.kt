/*
 * One pie-chart slice: day amount, type, and a mutable colour-resource pair.
 */
package ru.zalvitia.smartstaff.ui.holiday_details

import ru.zalvitia.smartstaff.R

data class PieChartHoliday(
    val days: Double,
    val holidayType: String,
    var colors: Pair<Int, Int> = Pair(R.color.colorPrimary, R.color.colorPrimary)
)
