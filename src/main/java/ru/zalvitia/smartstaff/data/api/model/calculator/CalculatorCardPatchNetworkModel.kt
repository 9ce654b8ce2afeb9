/*
 * Pairs a date string with a selection flag for a calculator card patch.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

data class CalculatorCardPatchNetworkModel(
    val date: String,
    val isSelected: Boolean
)
