package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.salary.SalaryFragment

/**
 * userId may be null and is forwarded unchanged.
 */
internal class SalaryScreenCreator(
    private val userId: String?
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment = SalaryFragment.newInstance(userId)
}
