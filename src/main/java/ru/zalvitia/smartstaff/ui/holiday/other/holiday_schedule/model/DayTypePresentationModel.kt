/*
 * Where a day sits within a holiday span, or FREE if none.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

enum class DayTypePresentationModel {
    FREE, START, MIDDLE, END, ALONE
}
