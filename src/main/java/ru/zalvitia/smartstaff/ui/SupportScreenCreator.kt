package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.login.information.SupportFragment

/**
 * Holds no state, so one shared object serves every call.
 */
internal object SupportScreenCreator : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return SupportFragment.newInstance()
    }
}
