/*
 * Error payload whose missing JSON fields default to empty text, and type to null.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorNetworkModel(
    val type: String? = null,
    val message: String = "",
    val detail: String = "",
    val field: String = ""
)
