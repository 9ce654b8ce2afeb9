/*
 * Holds two whole-day counts, main and additional.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

data class HolidayRights(
    val mainDays: Int,
    val additionalDays: Int
)
