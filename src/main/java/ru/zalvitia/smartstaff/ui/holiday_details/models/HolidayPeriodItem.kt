/*
 * Flattens a holiday period network model into one item per interval, copying the period's day
 * counts and type, and parses each interval's bounds into dates.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.models

import java.text.SimpleDateFormat
import java.util.Locale

import ru.zalvitia.smartstaff.data.api.model.holiday_details.HolidayInterval
import ru.zalvitia.smartstaff.data.api.model.holiday_details.HolidayPeriodNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday_details.HolidayType

data class HolidayPeriodItem(
    val days: Double,
    val daysReserved: Int,
    val daysYearly: Int,
    val interval: HolidayInterval,
    val type: HolidayType
) {
    /**
     * Parsing uses the device's default time zone, and text that does not match the pattern makes
     * both getters throw ParseException.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    fun getDateStart() = formatter.parse(interval.dateStart)

    fun getDateEnd() = formatter.parse(interval.dateEnd)

    companion object {

        // Two intervals give two items with equal counts and type, and no intervals give an empty
        // list.
        fun from(model: HolidayPeriodNetworkModel): List<HolidayPeriodItem> = model.intervals.map { interval ->
            HolidayPeriodItem(
                days = model.days,
                daysReserved = model.daysReserved,
                daysYearly = model.daysYearly,
                interval = interval,
                type = model.type
            )
        }
    }
}
