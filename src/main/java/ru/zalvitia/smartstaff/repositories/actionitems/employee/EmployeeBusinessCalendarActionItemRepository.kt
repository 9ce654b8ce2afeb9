package ru.zalvitia.smartstaff.repositories.actionitems.employee

import app.weekview.WeekLayout
import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.repositories.EmployeeRepository

object EmployeeBusinessCalendarActionItemRepository {

    /**
     * One mapper instance is shared; it keeps no state between calls.
     */
    private val businessCalendarMapper = BusinessCalendarEntityMapper()

    private suspend fun getBusinessDaysFromNetworkWithSuspend(userId: String): WeekLayout? {
        // Any exception from the employee fetch propagates to the caller.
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
            // With no entries in the mapped window, the model is returned as is.
            null ->
                model
            else ->
                model.copy(
                    businessCalendar = PersonButtonPresentationModel.BusinessCalendar(
                        sundayWorkload = weekLayout.sundayWorkload,
                        mondayWorkload = weekLayout.mondayWorkload,
                        tuesdayWorkload = weekLayout.tuesdayWorkload,
                        wednesdayWorkload = weekLayout.wednesdayWorkload,
                        thursdayWorkload = weekLayout.thursdayWorkload,
                        busyHours = weekLayout.busyHours,
                        currentWeek = weekLayout.currentWeek
                    )
                )
        }
        return result
    }
}
