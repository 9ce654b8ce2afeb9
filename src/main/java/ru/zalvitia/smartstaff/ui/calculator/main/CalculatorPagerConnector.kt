/*
 * Feeds a calculator pager with nested card lists, one map per entry from value type to a string,
 * optional trend and string triple, date strings and click handling.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import kotlin.Triple

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending

interface CalculatorPagerConnector : CalculatorClickListener {
    val iCalculatorCards: List<List<CalculatorCardPresentationModel>>
    val iAdaptedCalculatorValues: List<Map<CalculatorValuePresentationModel.CalculatorValueType, Triple<String, Trending?, String>>>
    val iDates: List<String>
}
