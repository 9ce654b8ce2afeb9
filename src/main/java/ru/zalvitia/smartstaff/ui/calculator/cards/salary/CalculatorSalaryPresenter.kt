/*
 * Presenter for CalculatorSalaryView, with no behaviour of its own.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.salary

import app.mvp.BasePresenter

class CalculatorSalaryPresenter : BasePresenter<CalculatorSalaryView>()
