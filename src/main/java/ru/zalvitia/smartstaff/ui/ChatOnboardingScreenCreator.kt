/*
 * Stateless Cicerone Creator object typed to DialogFragment rather than Fragment, so the chat
 * onboarding screen it builds is a dialog fragment.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.onboardings.chat.ChatOnboardingFragment

internal object ChatOnboardingScreenCreator : Creator<FragmentFactory, DialogFragment> {
    override fun create(argument: FragmentFactory): DialogFragment = ChatOnboardingFragment()
}
