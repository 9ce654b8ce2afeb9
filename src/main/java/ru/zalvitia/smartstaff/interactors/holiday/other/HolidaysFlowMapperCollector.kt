/*
 * Rewrites each balance row in place before passing the list downstream: days are cut, not
 * rounded, to two decimals, and both dates are parsed as date-times and reformatted as dates. The
 * emitted list holds the same row objects, now changed.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other

import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.parseDateTime

import kotlinx.coroutines.flow.FlowCollector

import app.localdb.HolidayBalanceDbModel

class HolidaysFlowMapperCollector(
    private val downstream: FlowCollector<List<HolidayBalanceDbModel>>,
    private val interactor: HolidaysInteractor
) : FlowCollector<List<HolidayBalanceDbModel>> {
    override suspend fun emit(value: List<HolidayBalanceDbModel>) {
        downstream.emit(
            value.map {
                // truncate days to two decimal places
                var multiplier = 1
                repeat(2) { multiplier *= 10 }
                val factor = multiplier.toFloat()
                // With factor 100, 3.456 becomes 345.6, toInt gives 345, and 345 / 100f is 3.45;
                // negative values truncate toward zero.
                it.days = (it.days * factor).toInt() / factor
                it.dateStart = parseDateTime(it.dateStart).formatDate()
                it.dateEnd = parseDateTime(it.dateEnd).formatDate()
                it
            }
        )
    }
}
