/*
 * A serializable pair of field and title strings; both keys are required, since neither has a
 * default.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
class EmployeeFilterNetworkModel(
    val field: String,
    val title: String
)
