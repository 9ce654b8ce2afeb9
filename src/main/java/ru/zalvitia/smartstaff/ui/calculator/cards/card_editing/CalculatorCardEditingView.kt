/*
 * Combines the workflow and base card view contracts, and adds a callback that reports whether
 * deleting a card succeeded, along with a message.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import ru.zalvitia.smartstaff.ui.calculator.cards.CalculatorBaseCardView
import ru.zalvitia.smartstaff.ui.workflow.WorkflowView

interface CalculatorCardEditingView : WorkflowView, CalculatorBaseCardView {

    override fun generateViewId(): String

    fun showDeleteCardMessage(isSuccess: Boolean, message: String)
}
