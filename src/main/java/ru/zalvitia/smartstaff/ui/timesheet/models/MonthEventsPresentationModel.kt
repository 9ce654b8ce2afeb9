/*
 * Holds one month's timesheet summary, with event types keyed by day number.
 */
package ru.zalvitia.smartstaff.ui.timesheet.models

data class MonthEventsPresentationModel(
    val dayOfMonth: Int,
    val month: Int,
    val timeList: Map<Int, List<String>> = mapOf(),
    val allTime: Int,
    val deviation: Int
)
