package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

/**
 * Содержит значения для информационных полей главной страницы
 */
@Serializable
data class CalculatorMainInfoNetworkModel(
    val percent : Float? = null,
    val trending : Int? = null,
    val value : Float? = null,
){
    /**
     * Declared in the body, so excluded from equals, hashCode, copy and toString.
     */
    var fact : Float? = null
    var max :  Float? = null
}
