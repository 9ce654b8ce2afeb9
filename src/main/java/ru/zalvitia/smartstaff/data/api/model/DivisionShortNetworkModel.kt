/*
 * A serializable division reference with only name and id; decoding fails if either key is
 * missing.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

@Serializable
class DivisionShortNetworkModel(
    val name: String,
    val id: String
)
