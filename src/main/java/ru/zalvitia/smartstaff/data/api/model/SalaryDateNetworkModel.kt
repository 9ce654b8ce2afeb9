/*
 * Serializable pair of a type and a date, both kept as plain strings.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class SalaryDateNetworkModel(
    val type: String,
    val date: String,
)
