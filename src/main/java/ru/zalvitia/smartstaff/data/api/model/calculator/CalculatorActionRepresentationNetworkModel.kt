/*
 * Server JSON shape for a calculator action entry, holding its action list plus an image typed as
 * the main card's nested image model.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorActionRepresentationNetworkModel(
    val actions: List<CalculatorActionNetworkModel>,
    val image: CalculatorMainCardNetworkModel.CalculatorMainCardImageNetworkModel,
    val enabled: Boolean,
    val title: String,
    val type: String,
    val id: String
)
