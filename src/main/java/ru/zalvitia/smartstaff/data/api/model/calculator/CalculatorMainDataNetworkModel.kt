package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Базовая модель сетевого ответа в "объекте калькулятора"
 * Для отображения на главой странице
 */
@Serializable
data class CalculatorMainDataNetworkModel (
    val cards : List<CalculatorMainCardNetworkModel>,
    @SerialName("values") val value : CalculatorMainValueNetworkModel,
    val date : String
)
