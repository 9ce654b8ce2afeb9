/*
 * Collects footer events and calls commitForm on the presenter once per emitted Unit.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.FlowCollector

internal class FooterCommitCollector(private val presenter: WorkflowPresenter<*>): FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        presenter.commitForm()
    }
}
