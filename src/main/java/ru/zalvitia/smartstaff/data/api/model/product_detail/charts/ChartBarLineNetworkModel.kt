/*
 * Decoded chart series settings; any JSON field left out becomes an empty string or false.
 */
package ru.zalvitia.smartstaff.data.api.model.product_detail.charts

import kotlinx.serialization.Serializable

@Serializable
data class ChartBarLineNetworkModel(
    val id: String = "",
    val legendString: String = "",
    val color: String = "",
    val hasGradient: Boolean = false
)
