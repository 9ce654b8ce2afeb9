/*
 * Serializable document record; every field has a default, so decoding tolerates absent keys.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Document(
    val status: String = "",
    val version: Int = 0,
    val date: String = "",
    val number: String = "",
    val id: String = ""
)
