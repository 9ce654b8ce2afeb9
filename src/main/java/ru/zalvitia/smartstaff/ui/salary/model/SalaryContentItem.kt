/*
 * These are the row types of a month's salary breakdown. The mapper emits GeneralData, BoldDivider
 * and TimeSheet first, then Group headers with Content rows separated by ThinDivider.
 */
package ru.zalvitia.smartstaff.ui.salary.model

sealed class SalaryContentItem {

    data class Group(
        val name: String
    ) : SalaryContentItem()

    data class Content(
        val name: String,
        var amount: Float
    ) : SalaryContentItem()

    data class GeneralData(
        val payoff: Int,
        val withheld: Int,
        val fee: Int
    ) : SalaryContentItem()

    data class TimeSheet(
        val days: Int,
        val hours: Int,
        val allWorkDays: Int
    ) : SalaryContentItem()

    object ThinDivider : SalaryContentItem()

    object BoldDivider : SalaryContentItem()

}
