/*
 * Holds a product detail response decoded with kotlinx.serialization; absent optional keys fall
 * back to empty strings, zero, null or empty lists.
 */
package ru.zalvitia.smartstaff.data.api.model.product_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartGeneralNetworkModel

/**
 * Only id and type lack defaults, so decoding fails without them; charts is var and may be
 * replaced after decoding.
 */
@Serializable
data class ProductDetailNetworkModel(
    val id: String,
    val name: String = "",
    val fullName: String = "",
    val type: String,
    val imageURL: String? = null,
    @SerialName("orgStaffNumber")
    val staffNumberCount: Int = 0,
    val buttonsList: List<ProductActionItemNetworkModel> = emptyList(),
    val organizationStructure: OrganizationStructureNetworkModel? = null,
    val topSalaries: List<TopSalaryNetworkModel> = emptyList(),
    var charts: List<ChartGeneralNetworkModel> = emptyList(),
)
