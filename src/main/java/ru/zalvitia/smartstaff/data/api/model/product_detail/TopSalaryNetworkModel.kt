/*
 * Decoded top-salary entry: JSON key "id" fills employeeId, while an absent name, salary or
 * imageURL becomes empty, zero or null.
 */
package ru.zalvitia.smartstaff.data.api.model.product_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopSalaryNetworkModel(
    @SerialName("id") val employeeId: String,
    val name: String = "",
    val salary: Float = 0f,
    val imageURL: String? = null
)
