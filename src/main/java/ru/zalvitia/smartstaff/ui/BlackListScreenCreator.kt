/*
 * Stateless Cicerone Creator object that returns the black list fragment from
 * BlackListFragment.newInstance whenever create is called.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.black_list.BlackListFragment

internal object BlackListScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = BlackListFragment.newInstance()
}
