package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import g8.d_2

import ru.zalvitia.smartstaff.ui.password_change.PasswordChangeFragment

internal object PasswordChangeScreenCreator : d_2<u_2, Fragment> {
    /**
     * Built with the constructor directly, so the fragment gets no arguments.
     */
    override fun create(it: u_2): Fragment = PasswordChangeFragment()
}
