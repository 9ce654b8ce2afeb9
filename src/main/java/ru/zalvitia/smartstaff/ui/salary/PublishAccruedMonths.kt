/*
 * Stores the mapped months and sets the screen to Empty or Success by whether any items exist.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

private fun SalaryPresenter.publishAccruedMonths(salaryList: List<SalaryMonthItem>) {
        // After this, later errors go to the toast channel instead of the error state.
        payrollStateFlow.value = salaryList
        if (salaryList.isEmpty()) {
            salaryStateFlow.value = SalaryView.State.Empty
        } else {
            salaryStateFlow.value = SalaryView.State.Success
        }
    }
