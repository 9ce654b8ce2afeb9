/*
 * Serializable network model for a product action button; type has no default, so it must be
 * present, while the nullable numbers default to zero when absent.
 */
package ru.zalvitia.smartstaff.data.api.model.product_detail

import kotlinx.serialization.Serializable

@Serializable
data class ProductActionItemNetworkModel(
    val type: String,
    val title: String = "",
    val trending: Int? = 0,
    val percent: Double? = 0.0,
    val value: Double? = 0.0
) {
    /**
     * Known values for type, which is a plain String, so other values still deserialize.
     */
    companion object {
        const val TYPE_EMPLOYEE_COUNT = "employeeCountButton"
        const val TYPE_SIMPLE = "simpleNumberButton"
    }
}
