/*
 * Cold flow that turns a stream of flag-and-payroll pairs into salary month lists by collecting
 * the source through a PayrollMappingCollector. Nothing runs until collect is called.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.payroll.db.PayrollDbModel
import ru.zalvitia.smartstaff.ui.salary.mappers.PayrollDbModelToPresentationModelMapper
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

internal data class PayrollMappingFlow(
    private val source: Flow<Pair<Boolean, PayrollDbModel>>,
    private val mapper: PayrollDbModelToPresentationModelMapper,
) : Flow<List<SalaryMonthItem>> {

    override suspend fun collect(collector: FlowCollector<List<SalaryMonthItem>>) {
        // Each downstream collector gets its own wrapping collector, so errors from mapping or
        // downstream propagate out of this collect.
        source.collect(
            PayrollMappingCollector(
                collector,
                mapper,
            )
        )
    }
}
