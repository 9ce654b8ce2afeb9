/*
 * View contract for the salary presenter, adding a method that returns a view id.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.salary

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface CalculatorSalaryView : PresenterView {
    fun generateViewId(): String
}
