package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.m_2
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.SudirAuthOnboardingFragment

/**
 * Returns m_2 rather than Fragment. Every call builds a new onboarding fragment.
 */
internal object SudirAuthScreenCreator : Creator<u_2, m_2> {
    override fun create(it: u_2): m_2 {
        return SudirAuthOnboardingFragment()
    }
}
