/*
 * Joins the workflow and base card view contracts for card creation, redeclaring the inherited
 * generateViewId as abstract and returning String.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_creation

import ru.zalvitia.smartstaff.ui.calculator.cards.CalculatorBaseCardView
import ru.zalvitia.smartstaff.ui.workflow.WorkflowView

interface CalculatorCardCreationView: WorkflowView, CalculatorBaseCardView {

    override fun generateViewId(): String

}
