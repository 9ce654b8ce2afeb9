/*
 * Serializable form model: a name plus header, body and footer lists of calculator UI components.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

/**
 * Callers of the constructor must opt in to ExperimentalStdlibApi.
 */
@Serializable
data class WorkflowFormV2NetworkModel @ExperimentalStdlibApi constructor(
    val footer: List<CalculatorUiComponentNetworkModel>,
    val body: List<CalculatorUiComponentNetworkModel>,
    val header: List<CalculatorUiComponentNetworkModel>,
    val name: String
)
