/*
 * Forwards each SalaryMenuState to the presenter's view, and is skipped while view is null.
 */
package ru.zalvitia.smartstaff.ui.salary

internal class SalaryMenuStateRenderer(private val presenter: SalaryPresenter) {

    suspend operator fun invoke(state: SalaryMenuState) {
        presenter.view?.updateMenu(state)
    }
}
