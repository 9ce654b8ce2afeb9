/*
 * Holds one submitted calculator card decoded by kotlinx.serialization; no field has a default, so
 * each must appear in the input.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

/**
 * The image reuses the image model nested in the calculator UI component model.
 */
@Serializable
data class CalculatorSubmittedCardNetworkModel(
    val date: String,
    val id: String,
    val image: CalculatorUiComponentNetworkModel.ImageNetworkModel,
    val isSelected: Boolean,
    val subtitle: String,
    val title: String
)
