/*
 * Serializable payload holding a list of calculator data entries with date, name and id strings.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorMainNetworkModel(
    val data: List<CalculatorMainDataNetworkModel>,
    val date: String,
    val name: String,
    val id: String
)
