/*
 * Cicerone Creator that builds the about-app onboarding fragment through
 * AboutAppOnboardingFragment.newInstance, passing the title stored at construction.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.onboardings.about_app.AboutAppOnboardingFragment

internal class AboutAppOnboardingScreenContent(private val title: String) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = AboutAppOnboardingFragment.newInstance(title)
}
