/*
 * Serializable form of header, body and footer component lists; the lists are required when
 * decoding, and only name is optional.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

@Serializable
data class WorkflowFormNetworkModel @ExperimentalStdlibApi constructor(
    val footer : List<CalculatorUiComponentNetworkModel>,
    val body : List<CalculatorFullUiComponentNetworkModel>,
    val header : List<CalculatorUiComponentNetworkModel>,
    val name : String? = null
)
