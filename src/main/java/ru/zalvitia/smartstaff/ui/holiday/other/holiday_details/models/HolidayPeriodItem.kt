/*
 * Flattens a network holiday period into one item per interval. Each item copies the period's day
 * counts and type. It parses the interval's start and end strings into dates on every access.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayInterval
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayPeriodNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayType

data class HolidayPeriodItem(
    val days: Double,
    val daysReserved: Int,
    val daysYearly: Int,
    val interval: HolidayInterval,
    val type: HolidayType,
) {
    /**
     * The pattern has no zone field, so strings are read in the formatter's default time zone.
     * Being in the class body, the formatter is left out of the data class's equals and copy.
     */
    private val formatter = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss",
        Locale.getDefault(),
    )

    /**
     * Re-parsed on each read; a string not matching the pattern makes parse throw ParseException.
     */
    val dateEnd: Date?
        get() = formatter.parse(interval.dateEnd)
    val dateStart: Date?
        get() = formatter.parse(interval.dateStart)

    companion object {
        // A model with no intervals yields an empty list; three intervals yield three items with
        // equal days and type.
        fun from(model: HolidayPeriodNetworkModel) =
            model.intervals.map {
                HolidayPeriodItem(
                    days = model.days,
                    daysReserved = model.daysReserved,
                    daysYearly = model.daysYearly,
                    interval = it,
                    type = model.type,
                )
            }
    }
}
