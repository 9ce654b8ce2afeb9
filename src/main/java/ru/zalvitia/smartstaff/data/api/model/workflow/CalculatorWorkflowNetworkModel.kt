/*
 * Deserializes a workflow payload whose "body" field carries the list of calculator action
 * representations.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalculatorWorkflowNetworkModel(
    @SerialName("body")
    val actionRepresentations: List<CalculatorActionRepresentationNetworkModel>
)
