/*
 * Fun interface receiving the picked workflow action, so a lambda can implement it.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

fun interface CalculatorActionListener {
    fun onAction(action: WorkflowActionPresentationModel)
}
