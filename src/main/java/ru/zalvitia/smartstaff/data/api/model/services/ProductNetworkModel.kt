/*
 * Holds one product decoded by kotlinx.serialization; name and id must be present, while a missing
 * iconURL becomes null.
 */
package ru.zalvitia.smartstaff.data.api.model.services

import kotlinx.serialization.Serializable

@Serializable
data class ProductNetworkModel(
    val iconURL: String? = null,
    val name: String,
    val id: String,
)
