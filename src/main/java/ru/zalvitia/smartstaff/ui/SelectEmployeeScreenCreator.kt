/*
 * Creates the employee selection fragment, configured by six constructor values: an optional
 * result key, a title string resource id and four flags.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.select_employee.SelectEmployeeFragment

internal class SelectEmployeeScreenCreator(
    private val resultKey: String?,
    private val titleResId: Int,
    private val chatSelectionEnabled: Boolean,
    private val groupSelectionEnabled: Boolean,
    private val isInstant: Boolean,
    private val autonomous: Boolean
) : Creator<FragmentFactory, Fragment> {
    /**
     * Arguments are passed by position in constructor order, and all four flags are Booleans, so
     * swapping two of them here would still compile but change behaviour.
     */
    override fun create(argument: FragmentFactory): Fragment = SelectEmployeeFragment.newInstance(
        resultKey,
        titleResId,
        chatSelectionEnabled,
        groupSelectionEnabled,
        isInstant,
        autonomous
    )
}
