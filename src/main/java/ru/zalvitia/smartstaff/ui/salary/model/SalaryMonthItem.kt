/*
 * One month of the salary list. monthNumber is zero-based, as read from Calendar.MONTH.
 */
package ru.zalvitia.smartstaff.ui.salary.model

data class SalaryMonthItem(
    val year: Int,
    val monthNumber: Int,
    val chargesSum: Float,
    val chargesItems: List<SalaryContentItem> = emptyList(),
    val isShownPrivateData: Boolean
)
