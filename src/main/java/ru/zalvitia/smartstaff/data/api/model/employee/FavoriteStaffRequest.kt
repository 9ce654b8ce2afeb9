/*
 * Wraps one required id string for kotlinx serialization.
 */
package ru.zalvitia.smartstaff.data.api.model.employee

import kotlinx.serialization.Serializable

@Serializable
class FavoriteStaffRequest(
    val id: String
)
