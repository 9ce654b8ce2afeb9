/*
 * Minimal product reference; both name and id must be present in JSON.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
class ProductShortNetworkModel(
    val name: String,
    val id: String
)
