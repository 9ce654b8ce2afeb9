package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.colleague.dialogs.SuccessfulSubscribeFragment

/**
 * Forwards name, remind term and targets unchanged, in the order newInstance expects.
 */
internal class SuccessfulSubscribeScreenCreator(
    private val colleagueName: String,
    private val termForRemindState: Int,
    private val targets: List<String>
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return SuccessfulSubscribeFragment.newInstance(colleagueName,termForRemindState,targets)
    }
}
