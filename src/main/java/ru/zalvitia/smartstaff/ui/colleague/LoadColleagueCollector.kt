/*
 * Turns each pair of buttons and employee into the final button list for the downstream collector.
 * The presenter decides, from the colleague, whether the chat and business card buttons are added,
 * and it then prunes and adjusts the list in place.
 */
package ru.zalvitia.smartstaff.ui.colleague

import kotlinx.coroutines.flow.FlowCollector
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

internal class LoadColleagueCollector(
    private val collector: FlowCollector<List<PersonButtonPresentationModel>>,
    private val presenter: ColleaguePresenter,
) : FlowCollector<Pair<List<PersonButtonPresentationModel>, EmployeeNetworkModel>> {
    override suspend fun emit(
        value: Pair<List<PersonButtonPresentationModel>, EmployeeNetworkModel>,
    ) {
        val (buttons, colleague) = value
        // Copied so the list can take appends without changing the incoming list.
        val list = buttons.toMutableList()

        if (presenter.isChatAvailable(colleague)) {
            list.add(presenter.getChatButton())
        }
        if (presenter.isBusinessCardAvailable(colleague)) {
            list.add(presenter.getBusinessCardButton())
        }

        // These run after the appends, so they see the chat and business card buttons too.
        presenter.hideCalendarButtonIfNeeded(list)
        presenter.checkBannerButtons(colleague, list)

        collector.emit(list)
    }
}
