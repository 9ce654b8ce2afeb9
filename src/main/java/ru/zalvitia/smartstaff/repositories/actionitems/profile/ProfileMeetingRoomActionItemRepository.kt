/*
 * Returns the meeting-room button with an empty subtitle; nothing is fetched.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import app.localdb.PersonButtonDbModel

object ProfileMeetingRoomActionItemRepository {
    fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel) =
        personButton.copy(subtitle = "")
}
