/*
 * Wraps the list of action representations that the JSON carries under the key body.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalculatorWorkflowNetworkModel(
    @SerialName("body")
    val actionRepresentations: List<CalculatorActionRepresentationNetworkModel>
)
