package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.onboardings.OnboardingsFragment

/**
 * Stateless; each create call yields a new fragment with no parameters.
 */
internal object OnboardingsScreenCreator : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment = OnboardingsFragment.newInstance()
}
