/*
 * Serializable error flag and description; defaults let either field be absent when decoded.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ShortResponseModel(
    val error: Boolean = false,
    val description: String = ""
)
