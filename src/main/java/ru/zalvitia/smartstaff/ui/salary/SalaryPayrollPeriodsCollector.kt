/*
 * Turns each (months, year) pair into a SalaryPresentationModel for the selected year and forwards
 * it to the downstream collector, which SalaryPayrollPeriodsFlow supplies for each collection.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem
import ru.zalvitia.smartstaff.ui.salary.model.SalaryPresentationModel

class SalaryPayrollPeriodsCollector(
    private val downstream: FlowCollector<SalaryPresentationModel>,
) : FlowCollector<Pair<List<SalaryMonthItem>?, Int>> {

    override suspend fun emit(value: Pair<List<SalaryMonthItem>?, Int>) {
        val (months, year) = value
        // A null month list is treated as empty, which yields a model with zero income and no
        // items.
        val monthsItems = months.orEmpty()
        // Only months whose year equals the selected year are kept, so items for years Y-1 and Y
        // with year Y keep only the Y items.
        val salaryMonthItems = monthsItems.filter { monthItem -> monthItem.year == year }
        // Annual income is the sum of the selected year's charges, truncated to Int
        val presentationModel =
            SalaryPresentationModel(
                year = year,
                annualIncome = salaryMonthItems.sumOf { it.chargesSum.toDouble() }.toInt(),
                salaryMonthItems = salaryMonthItems,
            )
        downstream.emit(presentationModel)
    }
}
