/*
 * Names the two halves of a pair of card and value lists, so callers write cards and values
 * instead of first and second.
 */
package ru.zalvitia.smartstaff.ui.calculator

import kotlin.Pair
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel

val Pair<List<CalculatorCardPresentationModel>, List<CalculatorValuePresentationModel>>.cards get() = first
val Pair<List<CalculatorCardPresentationModel>, List<CalculatorValuePresentationModel>>.values get() = second
