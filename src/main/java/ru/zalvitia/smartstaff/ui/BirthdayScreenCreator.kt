/*
 * Cicerone Creator for the birthday fragment, built through BirthdayFragment.newInstance with the
 * employee name held since construction.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.birthday.BirthdayFragment

internal class BirthdayScreenCreator(private val employeeName: String) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = BirthdayFragment.newInstance(employeeName)
}
