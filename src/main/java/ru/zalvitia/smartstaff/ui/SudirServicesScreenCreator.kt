/*
 * Singleton Cicerone screen factory with no arguments; every create call constructs a new
 * SudirServicesFragment directly and leaves the FragmentFactory unused.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.services.SudirServicesFragment

internal object SudirServicesScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return SudirServicesFragment()
    }
}
