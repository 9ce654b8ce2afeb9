/*
 * Stateless object that yields a new notifications list fragment on each call.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.notifications.NotificationsListFragment

internal object NotificationsListScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        // Uses the fragment's no-argument constructor directly rather than a factory method.
        return NotificationsListFragment()
    }
}
