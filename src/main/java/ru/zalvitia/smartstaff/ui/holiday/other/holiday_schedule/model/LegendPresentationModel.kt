/*
 * Builds a legend entry for one holiday status, with the id from the status name and the label and
 * theme color getter from HolidayStatusUtil.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity

data class LegendPresentationModel(
    val id: String,
    val text: String,
    val color: @Composable () -> Color
) {
    companion object {
        fun from(status: HolidayStatusEntity) = LegendPresentationModel(
            id = status.name,
            text = HolidayStatusUtil.toText(status),
            color = HolidayStatusUtil.toColor(status),
        )
    }

}
