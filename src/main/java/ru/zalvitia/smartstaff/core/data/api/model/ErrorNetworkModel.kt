/*
 * Error payload whose fields all have defaults, so partial JSON still decodes.
 */
package ru.zalvitia.smartstaff.core.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorNetworkModel(
    val type: String? = null,
    val message: String = "",
    val detail: String = "",
    val field: String = ""
) {
    /**
     * Returns message, or detail if message is empty.
     */
    val description: String
        get() = if (message.isEmpty()) detail else message
}
