/*
 * Stateless object that returns a new onboarding fragment from its factory method on each call,
 * ignoring the FragmentFactory passed in.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.onboardings.OnboardingsFragment

internal object OnboardingsScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = OnboardingsFragment.newInstance()
}
