/*
 * Holds the data for one calendar month: its name, month and year numbers, periods, integer sets
 * for red, weekend and unavailable days, and summary rows.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model

import app.renlelin.CalendarPeriodPresentationModel

/**
 * Only unavailableDays and currentDay are optional, and they default to an empty set and null.
 */
data class CalendarPresentationModel(
    val monthName: String,
    val month: Int,
    val year: Int,
    val periods: List<CalendarPeriodPresentationModel>,
    val redDays: Set<Int>,
    val weekendDays: Set<Int>,
    val monthInfo: List<MonthInfoParamPresentationModel>,
    val unavailableDays: Set<Int> = emptySet(),
    val currentDay: Int? = null
)
