/*
 * Sends available years to the view; skipped when no view is attached.
 */
package ru.zalvitia.smartstaff.ui.salary

private fun SalaryPresenter.applyAvailableYears(years: List<Int>) {
        view?.setYears(years.toMutableList<Int?>())
    }
