/*
 * Maps a holiday status to its Russian label and to a theme color getter. Both `when` blocks are
 * expressions with no else branch, so they must list every status to compile.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

object HolidayStatusUtil {

    fun toText(status: HolidayStatusEntity): String {
        return when (status) {
            HolidayStatusEntity.AGREED -> "Согласовано"
            HolidayStatusEntity.IN_AGREEMENT -> "На согласовании"
        }
    }

    // The color is resolved lazily from the theme when invoked inside composition
    fun toColor(status: HolidayStatusEntity): @Composable () -> Color {
        // Returning a lambda instead of a Color lets non-composable code such as
        // LegendPresentationModel.from call this.
        return when (status) {
            HolidayStatusEntity.AGREED -> {
                { AppTheme.colors.contrastColorGreen60 }
            }
            HolidayStatusEntity.IN_AGREEMENT -> {
                { AppTheme.colors.contrastColorYellow60 }
            }
        }
    }
}
