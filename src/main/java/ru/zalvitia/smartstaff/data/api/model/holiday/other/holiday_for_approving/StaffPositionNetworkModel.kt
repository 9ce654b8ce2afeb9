/*
 * Serializable id and name pair for a staff position.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_for_approving

import kotlinx.serialization.Serializable

@Serializable
data class StaffPositionNetworkModel(
    val id: String,
    val name: String
)
