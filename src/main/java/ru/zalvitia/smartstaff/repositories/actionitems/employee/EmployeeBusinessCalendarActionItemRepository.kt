/*
 * Fetches an employee by user id and attaches the business calendar derived from their business
 * days to a person button model. The private helper gets the employee from EmployeeRepository and
 * passes its business days to a single shared BusinessCalendarEntityMapper. The public function
 * returns the input model unchanged when the mapper yields null, and otherwise a copy with only
 * businessCalendar replaced.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.employee

import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.repositories.EmployeeRepository

object EmployeeBusinessCalendarActionItemRepository {

    private val businessCalendarMapper = BusinessCalendarEntityMapper()

    private suspend fun getBusinessDaysFromNetworkWithSuspend(userId: String): PersonButtonPresentationModel.BusinessCalendar? {
        val result = EmployeeRepository
            .getEmployeeWithSuspend(userId)
            .let { employee ->
                businessCalendarMapper.mapToBusinessCalendar(employee.businessDays)
            }
        return result
    }

    suspend fun getActionPayloadFromNetworkWithSuspend(
        model: PersonButtonPresentationModel,
        userId: String,
    ): PersonButtonPresentationModel {
        val weekLayout = getBusinessDaysFromNetworkWithSuspend(userId)
        val result = when (weekLayout) {
            null ->
                model
            else ->
                model.copy(businessCalendar = weekLayout)
        }
        return result
    }
}
