/*
 * Serializable flag whose enabled value defaults to false when the JSON omits it.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class IsNewYearNetworkModel(
    val enabled: Boolean = false,
)
