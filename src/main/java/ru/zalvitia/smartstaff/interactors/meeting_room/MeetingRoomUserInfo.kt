/*
 * Holds the name, the email, and a nullable avatar URI string.
 */
package ru.zalvitia.smartstaff.interactors.meeting_room

data class MeetingRoomUserInfo(
    val name: String,
    val email: String,
    val avatarUrl: String?
)
