/*
 * Callbacks for card taps, adding cards, value taps and card check toggles.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

interface CalculatorClickListener {
    fun onCardClick(cardId: String)
    fun onAddCardClick()
    fun onValuesClick(date: String)
    fun onCardCheck(cardId: String, date: String, isChecked: Boolean)
}
