/*
 * Serializable chart value keyed by id; missing fields decode as an empty id and 0f, and value is
 * nullable.
 */
package ru.zalvitia.smartstaff.data.api.model.product_detail.charts

import kotlinx.serialization.Serializable

@Serializable
data class ChartColumnValue(
  val id: String = "", val value: Float? = 0f
)
