/*
 * Declares card view actions: open the date or salary fragment, report affected months, show the
 * submit outcome.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

interface CalculatorBaseCardView {
    fun openPickDateDialog()
    fun openSalaryFragment()
    fun sendCardAffectedResult(affectedMonths: IntArray)
    fun showSubmitCardMessage(isSuccess: Boolean, message: String)
}
