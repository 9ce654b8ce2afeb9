/*
 * Produces an Intent rather than a fragment: the room name and user info, both nullable, are
 * stored at construction and handed with the context to the meeting room intent provider.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.interactors.meeting_room.MeetingRoomUserInfo
import ru.zalvitia.smartstaff.ui.meeting_room.MeetingRoomIntentProvider

internal class MeetingRoomScreenCreator(
    private val roomName: String?,
    private val userInfo: MeetingRoomUserInfo?
) : Creator<Context, Intent> {
    override fun create(context: Context): Intent =
        MeetingRoomIntentProvider.createIntent(context, roomName, userInfo)
}
