/*
 * Cicerone Creator for a colleague's screen; the id and the isChatId flag are held from
 * construction and passed unchanged to ColleagueFragment.newInstance.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.colleague.ColleagueFragment

internal class ColleagueScreenCreator(private val id: String, private val isChatId: Boolean) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = ColleagueFragment.newInstance(id, isChatId)
}
