/*
 * Cicerone Creator for the business card screen. It holds the employee's network model given at
 * construction and hands it to BusinessCardFragment.newInstance each time create builds the
 * fragment.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.ui.business_card.BusinessCardFragment

internal class BusinessCardScreenContent(
    private val employee: EmployeeNetworkModel
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = BusinessCardFragment.newInstance(employee)
}
