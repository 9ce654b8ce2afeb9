/*
 * Cold flow that collects the source through LoadColleagueCollector, so each pair becomes one
 * finished button list. Every collect subscribes to the source again.
 */
package ru.zalvitia.smartstaff.ui.colleague

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

internal class LoadColleagueFlow(
    private val source: Flow<Pair<List<PersonButtonPresentationModel>, EmployeeNetworkModel>>,
    private val presenter: ColleaguePresenter,
) : Flow<List<PersonButtonPresentationModel>> {
    override suspend fun collect(collector: FlowCollector<List<PersonButtonPresentationModel>>) {
        source.collect(LoadColleagueCollector(collector, presenter))
    }
}
