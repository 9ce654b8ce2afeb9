/*
 * Carries one holiday request awaiting approval, decoded from network JSON by
 * kotlinx.serialization.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_for_approving

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel

/**
 * No field has a default, so every key must be present when decoding.
 */
@Serializable
data class NewHolidayForApprovingNetworkModel (
    val id: String,
    val number: String,
    val date: String,
    val status: String,
    val dateStart: String,
    val dateEnd: String,
    val days: Int,
    val isMyRequest: Boolean,
    val employee: StaffShortNetworkModel
)
