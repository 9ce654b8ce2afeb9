/*
 * Flow block that fetches accrued payroll for one user id through the presenter's interactor and
 * emits that single result. An exception from the fetch propagates to the collector.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import app.payroll.db.PayrollDbModel

internal data class LoadEmployeeAccruedFlowBlock(private val presenter: SalaryPresenter, private val userId: String) :
    suspend (FlowCollector<PayrollDbModel>) -> Unit {
    override suspend operator fun invoke(output: FlowCollector<PayrollDbModel>) {
        val payroll = presenter.payrollInteractor.salaryAccrued(userId)
        output.emit(payroll)
    }
}
