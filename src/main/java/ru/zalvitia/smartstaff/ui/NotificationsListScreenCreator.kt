package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.notifications.NotificationsListFragment

/**
 * Calls the constructor directly, so the fragment receives no arguments.
 */
internal object NotificationsListScreenCreator : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return NotificationsListFragment()
    }
}
