/*
 * Kotlinx-serializable calculator layout made of a header, a component list whose elements each go
 * through CalculatorUiComponentNetworkModelSerializer, and a raw direction string that
 * interpretDirection maps to the UI enum.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.CalculatorFullUiComponent
import kotlin.ExperimentalStdlibApi

@Serializable
@ExperimentalStdlibApi
data class CalculatorFullUiComponentNetworkModel(
    val headerComponent: CalculatorHeaderUiComponentNetworkModel,
    val components: List<@Serializable(with = CalculatorUiComponentNetworkModelSerializer::class)CalculatorUiComponentNetworkModel>,
    val direction: String
) {
    /**
     * Matching is exact and case-sensitive, so "Vertical", an empty string or any other value
     * yields UNKNOWN instead of throwing.
     */
    fun interpretDirection(): CalculatorFullUiComponent.Direction {
        return when {
            direction == "vertical" -> CalculatorFullUiComponent.Direction.VERTICAL
            direction == "horizontal" -> CalculatorFullUiComponent.Direction.HORIZONTAL
            else -> CalculatorFullUiComponent.Direction.UNKNOWN
        }
    }
}
