/*
 * Stateless Cicerone Creator object that builds the Dss operations history fragment through
 * DssOperationsHistoryFragment.newInstance, with no arguments, whenever create is called.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.dss.operations_history.DssOperationsHistoryFragment

internal object DssOperationsHistoryScreenCreator : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = DssOperationsHistoryFragment.newInstance()
}
