/*
 * Turns holiday interval entities into display strings for list rows: a UTC date range, a
 * pluralised day count, and the type unchanged. The list overload maps each entity through the
 * single one and keeps their order.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.model

import agreement.HolidayIntervalEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util

data class HolidayIntervalPresentationModel(
    val id: String,
    val period: String,
    val days: String,
    val type: String
) {
    companion object {

        fun from(intervals: List<HolidayIntervalEntity>): List<HolidayIntervalPresentationModel> {
            return intervals.map { from(it) }
        }

        /**
         * The plural form uses the whole part of days, while the shown number keeps its fraction
         * with a comma, e.g. 2.5 picks the form for 2 and shows "2,5".
         */
        fun from(interval: HolidayIntervalEntity) = HolidayIntervalPresentationModel(
            id = interval.id,
            period = Util.getString(
                R.string.common_period,
                interval.started.formatDateUtc(),
                interval.ended.formatDateUtc()
            ),
            days = Util.getQuantityString(
                R.plurals.number_days_float,
                interval.days.toInt(),
                interval.days.toString().replace(".", ",")
            ),
            type = interval.type
        )
    }
}
