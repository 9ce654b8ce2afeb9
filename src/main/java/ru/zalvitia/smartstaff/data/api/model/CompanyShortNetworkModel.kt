/*
 * Holds a company's name and id for serialization; both fields are required.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
class CompanyShortNetworkModel(
    val name: String,
    val id: String
)
