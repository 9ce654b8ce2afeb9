/*
 * Turns the balance flow into a flow of total days: each emitted list is summed and truncated by
 * TotalHolidayDaysFlowMapperCollector, with one collector per collect call.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import app.localdb.HolidayBalanceDbModel

class TotalHolidayDaysFlowMapper(
    private val upstream: Flow<List<HolidayBalanceDbModel>>
): Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(
            TotalHolidayDaysFlowMapperCollector(collector)
        )
    }
}
