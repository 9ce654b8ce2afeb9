/*
 * Stores a mapped list of salary months on the presenter and sets the screen to Empty or Success
 * from it.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

internal data class ApplyAccruedItems(private val presenter: SalaryPresenter) : suspend (List<SalaryMonthItem>) -> Unit {
    override suspend operator fun invoke(input: List<SalaryMonthItem>) {
        // The list is set before the screen state, so anything reacting to Empty or Success
        // already finds it.
        presenter.payrollStateFlow.value = input
        if (input.isEmpty()) {
            presenter.salaryStateFlow.value = SalaryView.State.Empty
        } else {
            presenter.salaryStateFlow.value = SalaryView.State.Success
        }
    }
}
