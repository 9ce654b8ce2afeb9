/*
 * Pairs a holiday entry with its day type and a colour that is resolved inside composition.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import schedule.HolidayEntry

internal data class BusyDateItem(
    val type: DayTypePresentationModel,
    val color: @Composable () -> Color,
    val holiday: HolidayEntry
)
