/*
 * Pairs a date string with a selection flag for a calculator card.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

data class CalculatorCardPatchNetworkModel(
    val date: String,
    val isSelected: Boolean,
)
