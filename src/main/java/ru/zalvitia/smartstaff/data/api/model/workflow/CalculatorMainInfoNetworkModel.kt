/*
 * Carries optional numeric readings, each null when missing from the input.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorMainInfoNetworkModel(
    val percent: Float? = null,
    val trending: Int? = null,
    val value: Float? = null,
) {
    /**
     * Unlike the constructor fields, fact and max are mutable and set after construction.
     */
    var fact: Float? = null
    var max: Float? = null
}
