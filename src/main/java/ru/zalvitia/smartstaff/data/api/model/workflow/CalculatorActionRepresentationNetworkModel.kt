/*
 * Calculator action holding its workflow actions, an image, an enabled flag, a title, a type and
 * an id.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any JSON key is absent.
 */
@Serializable
data class CalculatorActionRepresentationNetworkModel(
    val actions: List<WorkflowActionNetworkModel>,
    val image: CalculatorMainCardNetworkModel.CalculatorMainCardImageNetworkModel,
    val enabled: Boolean,
    val title: String,
    val type: String,
    val id: String,
)
