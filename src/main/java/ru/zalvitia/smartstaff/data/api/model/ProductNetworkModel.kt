/*
 * Describes one product decoded by kotlinx.serialization; only id is required, and missing JSON
 * keys default to empty, null, zero or false.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the staffNumber, orgStaffNumber, iconURL and workflowURL keys onto these
 * properties.
 */
@Serializable
data class ProductNetworkModel(
    val id: String,
    val name: String = "",
    val fullName: String? = null,
    val executive: StaffShortNetworkModel? = null,
    val curator: StaffShortNetworkModel? = null,
    @SerialName("staffNumber") val staffCount: Int = 0,
    @SerialName("orgStaffNumber") val orgStaffCount: Int = 0,
    val balance: Double = 0.0,
    @SerialName("iconURL") val iconUrl: String? = null,
    val isMyProduct: Boolean = false,
    @SerialName("workflowURL") val workflowUrl: String? = null
)
