/*
 * Gives a salary screen its title and base salary, and receives the submitted salary.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

interface SalaryConnector {
    val iTitle: String
    val iBaseSalary: Int

    fun onSalarySubmitted(salary: Int, isNeedToDecrease: Boolean)
}
