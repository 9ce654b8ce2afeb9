package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.meeting_room.MeetingRoomNameFragment

/**
 * A null roomName is forwarded unchanged; the argument is not used.
 */
internal class MeetingRoomNameScreenCreator(private val roomName: String?) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment = MeetingRoomNameFragment.newInstance(roomName)
}
