/*
 * Serializable payload holding a nullable default filter and a list of employee filters.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
class EmployeeFilterResponseNetworkModel(
    val defaultFilter: String?,
    val filters: List<EmployeeFilterNetworkModel>
)
