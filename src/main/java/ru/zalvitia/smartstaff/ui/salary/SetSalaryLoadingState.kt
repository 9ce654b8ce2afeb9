/*
 * Puts the salary screen into Loading and emits nothing to its collector. It has the same effect
 * as ProfileAccruedLoadingBlock, typed for the flag-and-payroll pair flow.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import app.payroll.db.PayrollDbModel

internal data class SetSalaryLoadingState(private val presenter: SalaryPresenter) :
    suspend (FlowCollector<Pair<Boolean, PayrollDbModel>>) -> Unit {
    override suspend fun invoke(input: FlowCollector<Pair<Boolean, PayrollDbModel>>) {
        presenter.salaryStateFlow.value = SalaryView.State.Loading
    }
}
