/*
 * Display data for one day header cell: weekday name, day number, date, and weekend, today and
 * selection flags.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

data class DayNamePresentationModel(
    val weekDayName: String,
    val dayNum: String,
    val isWeekend: Boolean,
    val dateString: String,
    val isToday: Boolean,
    val isSelected: Boolean = false
)
