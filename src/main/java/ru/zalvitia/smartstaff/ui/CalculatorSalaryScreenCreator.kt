/*
 * Cicerone Creator for the calculator salary screen. It holds an Int base salary and a title from
 * construction and passes both to CalculatorSalaryFragment.newInstance.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.calculator.cards.salary.CalculatorSalaryFragment

internal class CalculatorSalaryScreenCreator(private val baseSalary: Int, private val title: String) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CalculatorSalaryFragment.newInstance(baseSalary, title)
}
