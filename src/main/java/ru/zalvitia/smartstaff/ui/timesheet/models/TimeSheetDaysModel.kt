/*
 * Pairs a timesheet's total working days with days worked, both strings.
 */
package ru.zalvitia.smartstaff.ui.timesheet.models

data class TimeSheetDaysModel(
    val totalWorkingDays: String,
    val workedDays: String,
)
