/*
 * Cicerone screen factory for SuccessfulSubscribeFragment; it keeps the colleague name,
 * termForRemindState and targets list and passes all three, in that order, to newInstance on every
 * create, ignoring the FragmentFactory.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.colleague.dialogs.SuccessfulSubscribeFragment

internal class SuccessfulSubscribeScreenCreator(
    private val colleagueName: String,
    private val termForRemindState: Int,
    private val targets: List<String>
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return SuccessfulSubscribeFragment.newInstance(colleagueName,termForRemindState,targets)
    }
}
