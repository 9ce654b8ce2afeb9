/*
 * Carries one month's timesheet: its time entries and its count of work days.
 */
package ru.zalvitia.smartstaff.data.api.model.payroll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without Month or WorkDays, while a missing TimeList becomes an empty list.
 */
@Serializable
data class TimeSheetNetworkModel(
    @SerialName("Month")
    val date: String,
    @SerialName("TimeList")
    val timeList: List<TimeNetworkModel> = emptyList(),
    @SerialName("WorkDays")
    val workDays: Int
)
