/*
 * Immutable value pairing a content text and group label with a float amount.
 */
package ru.zalvitia.smartstaff.ui.salary.model

data class SecondarySalaryContentItem(
    val content: String,
    val group: String,
    val amount: Float
)
