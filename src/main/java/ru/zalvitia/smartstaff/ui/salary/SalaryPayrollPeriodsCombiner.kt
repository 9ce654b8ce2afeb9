/*
 * Pairs the month list with the selected year, in the input shape SalaryPayrollPeriodsCollector
 * expects.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

class SalaryPayrollPeriodsCombiner {

    suspend operator fun invoke(months: List<SalaryMonthItem>, year: Int): Pair<List<SalaryMonthItem>?, Int> = months to year
}
