/*
 * A kotlinx.serialization division record; JSON keys must match these property names, and only
 * iconURL may be null.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class DivisionNetworkModel(
    val iconURL: String?,
    val staffNumber: Int,
    val fullName: String,
    val name: String,
    val id: String
)
