/*
 * Returns the salary button unchanged without a network call. It has Rx and suspend forms that
 * match the holiday repository's signatures.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.employee

import presentation.PersonButtonPresentationModel
import io.reactivex.Maybe

object EmployeeSalaryActionItemRepository {
    fun getActionPayloadFromNetwork(
        colleagueButton: PersonButtonPresentationModel
    ): Maybe<PersonButtonPresentationModel> = Maybe.just(colleagueButton)

    suspend fun getActionPayloadFromNetworkSuspend(
        colleagueButton: PersonButtonPresentationModel
    ): PersonButtonPresentationModel = colleagueButton
}
