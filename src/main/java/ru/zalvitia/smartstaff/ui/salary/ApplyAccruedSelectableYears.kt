/*
 * Forwards accrued salary month items to the presenter's selectable-year loading.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

private fun SalaryPresenter.applyAccruedSelectableYears(years: List<SalaryMonthItem>) = loadSelectableYears(years)
