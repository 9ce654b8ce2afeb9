/*
 * Cicerone Creator for the calculator card creation screen. It keeps the workflow action together
 * with the incoming month and year given at construction. Whenever create runs, it passes all
 * three, in that order, to CalculatorCardCreationFragment.newInstance.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.calculator.cards.card_creation.CalculatorCardCreationFragment
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

internal class CalculatorCardCreationScreenCreator(private val action: WorkflowActionPresentationModel, private val incomingMonth: Int, private val incomingYear: Int) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CalculatorCardCreationFragment.newInstance(action, incomingMonth, incomingYear)
}
