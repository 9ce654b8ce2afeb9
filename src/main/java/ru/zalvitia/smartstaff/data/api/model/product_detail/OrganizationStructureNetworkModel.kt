package ru.zalvitia.smartstaff.data.api.model.product_detail

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel

@Serializable
data class OrganizationStructureNetworkModel(
    val executive: StaffShortNetworkModel? = null,
    val others: List<StaffShortNetworkModel> = emptyList()
) {
    /**
     * Any entry in others makes the section non-empty regardless of the executive; with neither
     * present, the section is empty.
     */
    fun isNotEmptySection(): Boolean {
        val isOthersEmpty = others.isEmpty()
        if (!isOthersEmpty)
            return true
        // Without others, the section counts only if the executive has a non-blank id and name
        val executive = executive ?: return false
        val executiveId = executive.id ?: return false
        return !executiveId.isBlank() && !executive.name.isBlank()
    }
}
