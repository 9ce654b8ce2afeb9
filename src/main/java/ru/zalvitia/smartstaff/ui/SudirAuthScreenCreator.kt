package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.SudirAuthOnboardingFragment

/**
 * Returns DialogFragment rather than Fragment. Every call builds a new onboarding fragment.
 */
internal object SudirAuthScreenCreator : Creator<FragmentFactory, DialogFragment> {
    override fun create(argument: FragmentFactory): DialogFragment {
        return SudirAuthOnboardingFragment()
    }
}
