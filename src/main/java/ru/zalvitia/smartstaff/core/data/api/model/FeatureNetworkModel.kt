/*
 * Serializable feature entry whose JSON key "enabled" maps to isEnabled; only data may be absent,
 * and it then defaults to null.
 */
package ru.zalvitia.smartstaff.core.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeatureNetworkModel(
    val key: String,
    @SerialName("enabled") val isEnabled: Boolean,
    val version: String,
    val description: String,
    val data: Map<String, String>? = null,
)
