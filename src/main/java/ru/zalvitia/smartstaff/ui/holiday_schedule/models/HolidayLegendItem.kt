/*
 * Pairs a colour value with a display name for one entry of the holiday schedule legend.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.models

data class HolidayLegendItem(
    val color: Int,
    val name: String
)
