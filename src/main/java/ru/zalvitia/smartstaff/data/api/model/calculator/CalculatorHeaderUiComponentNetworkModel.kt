/*
 * Holds a calculator header component decoded from JSON with kotlinx.serialization; every property
 * has a default, so a missing key decodes as false or null.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "required" fills isRequired, while every other property is read from a key matching
 * its own name.
 */
@Serializable
data class CalculatorHeaderUiComponentNetworkModel(
    val isExpandable: Boolean = false,
    val value: String? = null,
    val subtitle: String? = null,
    val title: String? = null,
    @SerialName("required") val isRequired: Boolean? = false,
    val appearance: CalculatorUiComponentNetworkModel.AppearanceNetworkModel? = null,
    val actions: List<CalculatorActionNetworkModel>? = null,
)
