/*
 * Creates the meeting room name fragment, forwarding a room name that may be null.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.meeting_room.MeetingRoomNameFragment

internal class MeetingRoomNameScreenCreator(private val roomName: String?) : Creator<FragmentFactory, Fragment> {
    /**
     * The FragmentFactory argument is not consulted.
     */
    override fun create(argument: FragmentFactory): Fragment = MeetingRoomNameFragment.newInstance(roomName)
}
