/*
 * Start block that puts the salary screen into Loading, ignores its collector and emits no
 * Boolean.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector

internal data class ProfileAccruedLoadingBlock(private val presenter: SalaryPresenter) :
    suspend (FlowCollector<Boolean>) -> Unit {
    override suspend operator fun invoke(input: FlowCollector<Boolean>) {
        presenter.salaryStateFlow.value = SalaryView.State.Loading
    }
}
