/*
 * Cicerone screen factory for TabsFragment; create passes the stored defaultTabName, which may be
 * null, and the isChatEnabled flag to newInstance, ignoring the FragmentFactory.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.tabs.TabsFragment

internal class TabsScreenCreator(
    private val defaultTabName: String?,
    private val isChatEnabled: Boolean
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return TabsFragment.newInstance(defaultTabName, isChatEnabled)
    }
}
