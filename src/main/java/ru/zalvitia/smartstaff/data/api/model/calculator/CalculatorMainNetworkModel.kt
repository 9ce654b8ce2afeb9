/*
 * Describes a serializable record that kotlinx.serialization can map: a list of data entries, plus
 * date, name and id strings.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorMainNetworkModel(
    val data: List<CalculatorMainDataNetworkModel>,
    val date: String,
    val name: String,
    val id: String
)
