/*
 * Produces a copy of a person button with its subtitle set to an empty string, leaving everything
 * else as it was.
 */
package ru.zalvitia.smartstaff.repositories.actionitems

import app.localdb.PersonButtonDbModel

object ChatActionItemRepository {

    fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel): PersonButtonDbModel {
        val result = personButton.copy(
            subtitle = ""
        )
        return result
    }
}
