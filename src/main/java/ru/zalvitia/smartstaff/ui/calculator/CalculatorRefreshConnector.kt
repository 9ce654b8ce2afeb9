/*
 * Declares the callback through which a finished refresh delivers new calculator cards.
 */
package ru.zalvitia.smartstaff.ui.calculator

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel

interface CalculatorRefreshConnector {
    fun onRefreshCompleted(newCards: List<CalculatorCardPresentationModel>)
}
