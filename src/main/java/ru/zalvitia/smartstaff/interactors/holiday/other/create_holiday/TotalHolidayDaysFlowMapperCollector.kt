/*
 * Sums each emitted balance list's days as Double, converts the sum to Float and emits it cut, not
 * rounded, to two decimals; an empty list emits 0.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

import kotlinx.coroutines.flow.FlowCollector

import app.localdb.HolidayBalanceDbModel

// map holidays to total days
class TotalHolidayDaysFlowMapperCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<List<HolidayBalanceDbModel>> {
    override suspend fun emit(value: List<HolidayBalanceDbModel>) {
        val totalDays = value.sumOf { it.days.toDouble() }.toFloat()
        // truncate to two decimal places
        var multiplier = 1
        repeat(2) { multiplier *= 10 }
        val factor = multiplier.toFloat()
        // Example: 10.589 becomes 1058.9, toInt gives 1058, then 10.58.
        downstream.emit((totalDays * factor).toInt() / factor)
    }
}
