/*
 * Describes one day cell for a colleague. Colour and holiday are nullable, so a day without a
 * holiday entry can leave both out, and isSelected defaults to false.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import schedule.HolidayEntry

data class DayItemPresentationModel(
    val colleagueId: String,
    val type: DayTypePresentationModel,
    val isWeekend: Boolean,
    val color: (@Composable () -> Color)?,
    val dateString: String,
    val isSelected: Boolean = false,
    val holiday: HolidayEntry?,
)
