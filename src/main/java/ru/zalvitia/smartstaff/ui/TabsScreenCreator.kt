package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.tabs.TabsFragment

/**
 * Opens tabs on defaultTabName and forwards isChatEnabled exactly as given.
 */
internal class TabsScreenCreator(
    private val defaultTabName: String,
    private val isChatEnabled: Boolean
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return TabsFragment.newInstance(defaultTabName, isChatEnabled)
    }
}
