/*
 * Copies each received Boolean into the presenter's private-data visibility state flow.
 */
package ru.zalvitia.smartstaff.ui.salary

internal data class ApplyIsShownPrivateData(private val presenter: SalaryPresenter) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(input: Boolean) {
        presenter.isShownPrivateDataStateFlow.value = input
    }
}
