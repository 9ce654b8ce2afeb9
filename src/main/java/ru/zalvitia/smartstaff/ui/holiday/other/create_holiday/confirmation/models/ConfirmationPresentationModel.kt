/*
 * Turns a CreateHolidayRequest into display values for the confirmation screen and formats them
 * with Android resources. from converts the epoch-millisecond dates to strings and derives the
 * remaining balance. The getters then build plural texts, the period text and a balance color from
 * those fields.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models

import android.content.res.Resources

import java.util.Date

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDate

data class ConfirmationPresentationModel(
    val startDate: String,
    val endDate: String,
    val durationInDays: Int,
    val restOfHolidayDays: Int,
    val substituteId: String = ""
) {
    companion object {

        fun from(request: CreateHolidayRequest): ConfirmationPresentationModel = request.run {
            ConfirmationPresentationModel(
                startDate = Date(startDate).formatDate(),
                endDate = Date(endDate).formatDate(),
                durationInDays = durationInDays,
                restOfHolidayDays = totalHolidayDays - durationInDays,
            )
        }
    }

    fun getDurationInDaysString(resources: Resources): String {
        return resources.getQuantityString(R.plurals.days_duration, durationInDays, durationInDays)
    }

    fun getHolidayPeriodString(): String =
        if (endDate != startDate) startDate + " - " + endDate else startDate

    fun getRestOfHolidayDaysColor(resources: Resources, theme: Resources.Theme?): Int {
        // A zero balance keeps the normal color. Only a negative balance switches to the accent
        // color.
        return if (restOfHolidayDays >= 0) {
            resources.getColor(R.color.dark, theme)
        } else {
            resources.getColor(R.color.colorAccent, theme)
        }
    }

    fun getTakeHolidaysString(resources: Resources): String {
        val number = resources.getQuantityString(
            R.plurals.number_days, durationInDays, durationInDays
        )
        return resources.getString(R.string.create_holiday_confirmation_btn_take) + " $number"
    }

    fun getRestOfHolidayDays(resources: Resources): String =
        resources.getQuantityString(
            R.plurals.number_days,
            restOfHolidayDays,
            restOfHolidayDays
           )
}
