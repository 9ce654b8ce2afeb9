/*
 * Stateless object that creates a password change fragment through its plain constructor on every
 * call, ignoring the FragmentFactory argument.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.password_change.PasswordChangeFragment

internal object PasswordChangeScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = PasswordChangeFragment()
}
