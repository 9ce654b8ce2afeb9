/*
 * Pairs the person buttons with the employee model. This gives the same pair type that
 * LoadColleagueFlow takes as its source.
 */
package ru.zalvitia.smartstaff.ui.colleague

import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

private fun combineColleague(
    list: List<PersonButtonPresentationModel>,
    model: EmployeeNetworkModel,
) = list to model
