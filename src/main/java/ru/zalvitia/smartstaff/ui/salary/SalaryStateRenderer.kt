/*
 * Forwards each SalaryView.State to the presenter's view, and is skipped while view is null.
 */
package ru.zalvitia.smartstaff.ui.salary

internal class SalaryStateRenderer(private val presenter: SalaryPresenter) {

    suspend operator fun invoke(state: SalaryView.State) {
        presenter.view?.updateState(state)
    }
}
