/*
 * Stateless Cicerone Creator object for the caller id onboarding screen; each create constructs a
 * new CallerIdOnboardingFragment directly, without a newInstance helper.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.onboardings.caller_id.CallerIdOnboardingFragment

internal object CallerIdOnboardingScreenContent : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CallerIdOnboardingFragment()
}
