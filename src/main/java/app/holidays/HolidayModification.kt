package app.holidays

import java.util.Date

/**
 * Represents a modification related to holidays, involving a task, a substitute,
 * and the dates of the modified holiday.
 *
 * @property holidayId The identifier of the modified holiday, or null.
 * @property taskId The ID of the task associated with the modification.
 * @property startDate The start date of the modified holiday.
 * @property endDate The end date of the modified holiday.
 * @property holidayDays The number of holiday days.
 * @property assistantId The ID of the substitute user, or null if no substitute is assigned.
 */
data class HolidayModification(
    val holidayId: String?,
    val taskId: String,
    val startDate: Date,
    val endDate: Date,
    val holidayDays: Int,
    val assistantId: String?
)
