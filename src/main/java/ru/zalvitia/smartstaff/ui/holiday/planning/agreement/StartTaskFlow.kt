/*
 * Suspends on the presenter's interactor.startTask() and emits its result, which may be null, as
 * the one value sent to the given FlowCollector.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import kotlinx.coroutines.flow.FlowCollector
import tasks.HolidayPlanAgreementTask

class StartTaskFlow(
    private val presenter: HolidayPlanAgreementPresenter
) {

    suspend operator fun invoke(collector: FlowCollector<HolidayPlanAgreementTask?>) {
        val task = presenter.interactor.startTask()
        collector.emit(task)
    }
}
