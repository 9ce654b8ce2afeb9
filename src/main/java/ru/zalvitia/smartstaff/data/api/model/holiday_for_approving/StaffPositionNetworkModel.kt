/*
 * Pairs a staff position's id with its name, decoded from network JSON.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_for_approving

import kotlinx.serialization.Serializable

@Serializable
data class StaffPositionNetworkModel (
    val id: String,
    val name: String
)
