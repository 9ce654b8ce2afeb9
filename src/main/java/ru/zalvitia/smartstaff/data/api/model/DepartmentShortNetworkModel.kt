/*
 * Holds a department's name and id for serialization; both fields are required.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
class DepartmentShortNetworkModel(
    val name: String,
    val id: String
)
