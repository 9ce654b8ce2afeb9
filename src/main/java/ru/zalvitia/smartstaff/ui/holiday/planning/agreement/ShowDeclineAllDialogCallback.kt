/*
 * Adapts the presenter's showDeclineAllDialog call into a plain () -> Unit callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

class ShowDeclineAllDialogCallback(
    private val presenter: HolidayPlanAgreementPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.showDeclineAllDialog()
    }
}
