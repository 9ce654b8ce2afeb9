/*
 * Holds one calculator payload for kotlinx.serialization: cards, the JSON "values" object read
 * into value, and a date kept as raw text.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalculatorMainDataNetworkModel(
    val cards: List<CalculatorMainCardNetworkModel>,
    @SerialName("values")
    val value: CalculatorMainValueNetworkModel,
    val date: String
)
