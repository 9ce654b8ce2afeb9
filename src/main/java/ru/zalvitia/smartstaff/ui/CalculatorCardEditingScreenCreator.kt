/*
 * Cicerone Creator for editing one calculator card. The calculator id, card id, incoming month and
 * incoming year are held from construction and passed in that same order to
 * CalculatorCardEditingFragment.newInstance.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zalvitia.smartstaff.ui.calculator.cards.card_editing.CalculatorCardEditingFragment

internal class CalculatorCardEditingScreenCreator(private val calculatorId: String, private val cardId: String, private val incomingMonth: Int, private val incomingYear: Int) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = CalculatorCardEditingFragment.newInstance(calculatorId, cardId, incomingMonth, incomingYear)
}
