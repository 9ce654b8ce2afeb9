/*
 * Stateless Cicerone Creator object for the blocking update screen; each create call constructs a
 * new BlockingUpdateFragment directly, with no arguments.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.app_update.BlockingUpdateFragment

internal object BlockingUpdateScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = BlockingUpdateFragment()
}
