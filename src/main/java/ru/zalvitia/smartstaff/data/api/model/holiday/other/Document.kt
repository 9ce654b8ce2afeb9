/*
 * Serializable document record whose fields fall back to empty text or zero when missing from
 * decoded input.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other

import kotlinx.serialization.Serializable

@Serializable
data class Document(
    val status: String = "",
    val version: Int = 0,
    val date: String = "",
    val number: String = "",
    val id: String = ""
)
