/*
 * Wraps the balance flow so each list it emits passes through HolidaysFlowMapperCollector before
 * reaching the caller's collector; each collect call starts its own upstream collection with a new
 * collector object.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import app.localdb.HolidayBalanceDbModel

class HolidaysFlowMapper(
    private val upstream: Flow<List<HolidayBalanceDbModel>>,
    private val interactor: HolidaysInteractor
) : Flow<List<HolidayBalanceDbModel>> {
    override suspend fun collect(collector: FlowCollector<List<HolidayBalanceDbModel>>) {
        upstream.collect(
            HolidaysFlowMapperCollector(collector, interactor)
        )
    }
}
