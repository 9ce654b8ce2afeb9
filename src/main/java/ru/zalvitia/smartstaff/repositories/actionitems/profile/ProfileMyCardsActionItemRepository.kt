/*
 * Returns a copy of the button whose subtitle is always the fixed count "1", without any request.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import app.localdb.PersonButtonDbModel

object ProfileMyCardsActionItemRepository {
    private const val CARDS_COUNT: String = "1"

    fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel) =
        personButton.copy(subtitle = CARDS_COUNT)
}
