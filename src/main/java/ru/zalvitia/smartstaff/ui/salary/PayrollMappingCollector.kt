/*
 * Collector adapter that maps each incoming flag-and-payroll pair to a list of salary month items
 * and forwards that list downstream.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import app.payroll.db.PayrollDbModel
import ru.zalvitia.smartstaff.ui.salary.mappers.PayrollDbModelToPresentationModelMapper
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

internal data class PayrollMappingCollector(
    private val collector: FlowCollector<List<SalaryMonthItem>>,
    private val mapper: PayrollDbModelToPresentationModelMapper,
) : FlowCollector<Pair<Boolean, PayrollDbModel>> {
    override suspend fun emit(value: Pair<Boolean, PayrollDbModel>) {
        // The whole pair, flag included, goes to the mapper, and emit suspends until the
        // downstream collector has taken the list.
        mapper.map(value)
            .run { collector.emit(this) }
    }
}
