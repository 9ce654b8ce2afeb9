/*
 * Holds one holiday request awaiting approval as received from the network, with its period, day
 * count and the requesting employee.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_for_approving

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel

/**
 * Dates and status stay plain strings and are not parsed here.
 */
@Serializable
data class NewHolidayForApprovingNetworkModel(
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
