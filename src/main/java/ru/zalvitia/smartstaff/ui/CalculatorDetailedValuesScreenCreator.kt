/*
 * Cicerone Creator for the detailed values of one product on one date, passed to newInstance as
 * date then productId. Its ExperimentalStdlibApi marker requires code that uses it to opt in as
 * well.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.calculator.detailed_values.CalculatorDetailedValuesFragment

@ExperimentalStdlibApi
internal class CalculatorDetailedValuesScreenCreator(private val date: String, private val productId: String) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CalculatorDetailedValuesFragment.newInstance(date, productId)
}
