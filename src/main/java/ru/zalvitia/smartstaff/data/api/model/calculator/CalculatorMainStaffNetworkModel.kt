/*
 * Serializable pair of integers, fact and max, with no check that one stays within the other.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorMainStaffNetworkModel(
    val fact: Int,
    val max: Int
)
