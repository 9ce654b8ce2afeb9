/*
 * Pushes a SalaryPresentationModel into the presenter's view as selected year, annual income and
 * month items, and each update is skipped while view is null.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem
import ru.zalvitia.smartstaff.ui.salary.model.SalaryPresentationModel

internal class SalaryPresentationModelRenderer(private val presenter: SalaryPresenter) {

    suspend operator fun invoke(model: SalaryPresentationModel) {
        presenter.view?.updateSelectedYear(model.year)
        presenter.view?.updateAnnualSalary(model.annualIncome)
        presenter.view?.updateSalaryItems(model.salaryMonthItems.toMutableList<SalaryMonthItem?>())
    }
}
