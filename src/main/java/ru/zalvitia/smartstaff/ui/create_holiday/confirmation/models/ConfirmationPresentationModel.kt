/*
 * Builds the display values for the confirmation screen from a CreateHolidayRequest. from()
 * formats both epoch-millisecond dates in UTC and derives the duration and the remaining balance.
 * The getters then turn those numbers into localized plural strings and a colour through the given
 * Resources.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models

import android.content.res.Resources
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import java.util.Date
import ru.zalvitia.smartstaff.R

/**
 * substituteId defaults to an empty string, and from() never sets it.
 */
data class ConfirmationPresentationModel(
    val startDate: String,
    val endDate: String,
    val durationInDays: Int,
    val restOfHolidayDays: Int,
    val substituteId: String = ""
) {

    /**
     * Joins the localized take-button label and the pluralized day count with a space. For
     * example, 17 days gives the label, a space, then the plural form for 17.
     */
    fun getTakeHolidaysString(resources: Resources): String {
        return buildString {
            val days = durationInDays
            val holidaysCount = resources.getQuantityString(R.plurals.number_days, days, days)
            append(resources.getString(R.string.create_holiday_confirmation_btn_take))
            append(" ")
            append(holidaysCount)
        }
    }

    fun getRestOfHolidayDays(resources: Resources): String {
        val days = restOfHolidayDays
        return resources.getQuantityString(R.plurals.number_days, days, days)
    }

    fun getRestOfHolidayDaysColor(resources: Resources, theme: Resources.Theme?): Int {
        // A zero balance keeps the normal colour. Only a negative balance, where the request is
        // larger than the available total, switches to the accent colour.
        val colorId = if (restOfHolidayDays >= 0) {
            R.color.dark
        } else {
            R.color.colorAccent
        }
        return resources.getColor(colorId, theme)
    }

    fun getDurationInDaysString(resources: Resources): String {
        val days = durationInDays
        return resources.getQuantityString(R.plurals.days_duration, days, days)
    }

    fun getHolidayPeriodString(): String {
        // The formatted strings are compared, not the timestamps. Two times on the same UTC day
        // therefore show one date, while different days show "start - end".
        return if (endDate != startDate) {
            "$startDate - $endDate"
        } else {
            startDate
        }
    }

    companion object {
        fun from(request: CreateHolidayRequest): ConfirmationPresentationModel {
            // Example: a total of 28 with 14 main and 3 additional days gives a duration of 17 and
            // a remainder of 28 - 17 = 11.
            return ConfirmationPresentationModel(
                startDate = Date(request.startDate).formatDateUtc(),
                endDate = Date(request.endDate).formatDateUtc(),
                durationInDays = request.getDurationInDays(),
                restOfHolidayDays = request.totalHolidayDays - request.getDurationInDays()
            )
        }
    }
}
