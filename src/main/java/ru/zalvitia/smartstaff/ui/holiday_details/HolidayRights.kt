/*
 * Holds the main and additional holiday day counts.
 */
package ru.zalvitia.smartstaff.ui.holiday_details

data class HolidayRights(
    val mainDays: Int,
    val additionalDays: Int
)
