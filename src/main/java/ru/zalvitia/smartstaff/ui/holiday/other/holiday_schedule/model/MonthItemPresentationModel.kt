/*
 * Holds a month header's display name, year text and illustration, and picks the illustration by
 * season from a zero-based java.util.Calendar month constant.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import androidx.annotation.DrawableRes
import java.util.Calendar

import ru.zalvitia.smartstaff.R

data class MonthItemPresentationModel(
    val name: String,
    val year: String,
    @DrawableRes val monthIllustrationResId: Int
) {
    companion object {

        @DrawableRes
        fun getIllustrationByMonth(monthId: Int): Int {
            return when (monthId) {
                // Calendar months start at 0, so JULY is 6 and maps to summer.
                Calendar.MARCH -> R.drawable.gantt_spring_illustration
                Calendar.APRIL -> R.drawable.gantt_spring_illustration
                Calendar.MAY -> R.drawable.gantt_spring_illustration

                Calendar.JUNE -> R.drawable.gantt_summer_illustration
                Calendar.JULY -> R.drawable.gantt_summer_illustration
                Calendar.AUGUST -> R.drawable.gantt_summer_illustration

                Calendar.SEPTEMBER -> R.drawable.gantt_autumn_illustration
                Calendar.OCTOBER -> R.drawable.gantt_autumn_illustration
                Calendar.NOVEMBER -> R.drawable.gantt_autumn_illustration

                else -> {
                    R.drawable.gantt_winter_illustration
                }
            }
        }

    }
}
