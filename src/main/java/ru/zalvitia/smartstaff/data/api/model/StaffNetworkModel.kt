/*
 * Holds one staff member as exchanged over the network, with nested short models for org units and
 * product, plus sort-key strings.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.employee.WorkPhone

/**
 * Only id lacks a default, so it is the one required JSON key; the two renamed properties read the
 * vaccinated and imageURL keys.
 */
@Serializable
data class StaffNetworkModel(
    val id: String,
    val name: String = "",
    val position: String? = "",
    @SerialName("vaccinated")
    val isVaccinated: Boolean = false,
    @SerialName("imageURL")
    val imageUrl: String? = "",
    val workPhone: WorkPhone? = null,
    val cellPhone: String = "",
    val email: String = "",
    val isFavorite: Boolean = true,
    val department: DepartmentShortNetworkModel? = null,
    val division: DivisionShortNetworkModel? = null,
    val company: CompanyNetworkModel? = null,
    val product: ProductShortNetworkModel? = null,

    val gender: String = "",

    val chatId: String? = null,
) {
    companion object {
        const val SORT_BY_STAFF_NAME = "name"
        /**
         * Chains several comma-separated keys, ending in name.
         */
        const val SORT_BY_PRODUCT_NAME = "*currentProduct,*noProduct,productName,name"
    }
}
