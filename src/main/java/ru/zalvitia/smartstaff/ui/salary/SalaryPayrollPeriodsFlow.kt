/*
 * Flow adapter that maps an upstream of (months, year) pairs into SalaryPresentationModel values:
 * each collect call collects upstream once, converting every pair through a fresh
 * SalaryPayrollPeriodsCollector.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem
import ru.zalvitia.smartstaff.ui.salary.model.SalaryPresentationModel

class SalaryPayrollPeriodsFlow(
    private val upstream: Flow<Pair<List<SalaryMonthItem>?, Int>>,
) : Flow<SalaryPresentationModel> {

    override suspend fun collect(collector: FlowCollector<SalaryPresentationModel>) {
        upstream.collect(
            collector = SalaryPayrollPeriodsCollector(downstream = collector),
        )
    }
}
