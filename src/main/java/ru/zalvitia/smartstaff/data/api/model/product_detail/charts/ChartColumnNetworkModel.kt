/*
 * Serializable chart column: a label with its values, both decoding as empty when missing from the
 * input.
 */
package ru.zalvitia.smartstaff.data.api.model.product_detail.charts

import kotlinx.serialization.Serializable

@Serializable
data class ChartColumnNetworkModel(
  val label: String = "",
  val values: List<ChartColumnValue> = emptyList()
)
