/*
 * Singleton Cicerone screen factory with no state; create ignores the FragmentFactory and returns
 * whatever SupportFragment.newInstance builds, on every call.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.login.information.SupportFragment

internal object SupportScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return SupportFragment.newInstance()
    }
}
