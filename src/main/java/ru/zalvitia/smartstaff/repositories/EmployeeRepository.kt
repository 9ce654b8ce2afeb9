/*
 * Loads employee records and the profile buttons shown for a colleague. Buttons are fetched,
 * mapped to presentation models, then each is enriched by the action-item repository matching its
 * idButton. Calendar buttons with no busy hours are dropped.
 */
package ru.zalvitia.smartstaff.repositories

import presentation.PersonButtonPresentationModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.profile.buttons.PersonButtonNetworkModel
import ru.zalvitia.smartstaff.repositories.actionitems.employee.EmployeeBusinessCalendarActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.employee.EmployeeNextHolidaysActionItemRepository
import ru.zalvitia.smartstaff.repositories.actionitems.employee.EmployeeSalaryActionItemRepository

object EmployeeRepository {

    private suspend fun provideValueForActionItemSuspend(
        colleagueButton: PersonButtonPresentationModel,
        userId: String
    ): PersonButtonPresentationModel? {
        // A null idButton keeps the button unchanged, just like an unknown id in the else branch.
        val buttonActionIdentifier = colleagueButton.idButton ?: return colleagueButton
        // Only averageSalary fetches its payload without the userId.
        return when (buttonActionIdentifier) {
            "nextHoliday" -> EmployeeNextHolidaysActionItemRepository.getActionPayloadFromNetworkSuspend(
                colleagueButton,
                userId
            )

            "averageSalary" -> EmployeeSalaryActionItemRepository.getActionPayloadFromNetworkSuspend(
                colleagueButton
            )

            "calendar" -> {
                val payload =
                    EmployeeBusinessCalendarActionItemRepository.getActionPayloadFromNetworkWithSuspend(
                        colleagueButton,
                        userId
                    )
                // A calendar without any day ranges is not shown
                if (payload.businessCalendar?.busyHoursMap?.isEmpty() == true) null else payload
            }

            else -> colleagueButton
        }
    }

    /**
     * Buttons are enriched one after another in list order, each waiting on its own call. The
     * result can be shorter than the input.
     */
    private suspend fun provideValuesForColleagueButtonsSuspend(
        colleagueButtons: List<PersonButtonPresentationModel>,
        userId: String
    ): List<PersonButtonPresentationModel> =
        colleagueButtons.mapNotNull { provideValueForActionItemSuspend(it, userId) }

    suspend fun getColleagueButtonsFlow(id: String): List<PersonButtonPresentationModel> {
        val response: List<PersonButtonPresentationModel> = findApi()
            .getEmployeeButtonsSuspend(id)
            .handleResponse<List<PersonButtonNetworkModel>>()
            .map { model ->
                PersonButtonPresentationModel(
                    model.id,
                    model.interpretAssetName() ?: model.interpretAssetNameByIdButton(),
                    model.image?.url,
                    model.type ?: "",
                    model.workflowUrl ?: "",
                    model.subtitle ?: "",
                    model.title ?: "",
                    model.idButton ?: ""
                )
            }

        // The same id fetches the buttons and serves as userId for their payloads.
        return provideValuesForColleagueButtonsSuspend(response, id)
    }

    suspend fun getEmployee(id: String): EmployeeNetworkModel {
        return findApi()
            .getEmployee(id)
            .handleResponse()
    }

    /**
     * Same result type as getEmployee, but it goes through the API's getEmployeeSuspend call.
     */
    suspend fun getEmployeeSuspend(id: String): EmployeeNetworkModel {
        return findApi()
            .getEmployeeSuspend(id)
            .handleResponse()
    }

    /**
     * Same call as getEmployeeSuspend. The return type is inferred from handleResponse's explicit
     * type argument.
     */
    suspend fun getEmployeeWithSuspend(id: String) = findApi()
        .getEmployeeSuspend(id)
        .handleResponse<EmployeeNetworkModel>()
}
