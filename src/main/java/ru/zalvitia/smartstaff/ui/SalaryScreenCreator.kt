/*
 * Creates the salary fragment for one user, whose non-null id is stored at construction and passed
 * to the factory method.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.salary.SalaryFragment

internal class SalaryScreenCreator(
    private val userId: String
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = SalaryFragment.newInstance(userId)
}
