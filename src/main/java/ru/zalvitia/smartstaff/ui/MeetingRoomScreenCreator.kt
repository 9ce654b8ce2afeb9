package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent

import g8.d_2

import ru.zalvitia.smartstaff.interactors.meeting_room.MeetingRoomUserInfo
import ru.zalvitia.smartstaff.ui.meeting_room.MeetingRoomIntentProvider

internal class MeetingRoomScreenCreator(
    private val roomName: String?,
    private val userInfo: MeetingRoomUserInfo?
) : d_2<Context, Intent> {
    /**
     * Produces an activity Intent; roomName and userInfo may both be null and pass through
     * unchanged.
     */
    override fun create(context: Context): Intent =
        MeetingRoomIntentProvider.createIntent(context, roomName, userInfo)
}
