/*
 * Immutable data holding a year, its annual income and monthly salary items.
 */
package ru.zalvitia.smartstaff.ui.salary.model

data class SalaryPresentationModel(
    val year: Int,
    val annualIncome: Int,
    val salaryMonthItems: List<SalaryMonthItem>
)
