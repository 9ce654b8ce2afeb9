/*
 * Holds a staff member's short record decoded by kotlinx.serialization, and builds such records
 * from a workflow tree-view component.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.employee.WorkPhone
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowTreeViewUiComponentNetworkModel
import ru.zalvitia.smartstaff.ui.workflow.ui_components.TreeView

/**
 * Omitted JSON keys take the defaults below; the keys vaccinated and email fill isVaccinated and
 * mail.
 */
@Serializable
data class StaffShortNetworkModel(
    val id: String,
    var name: String = "",
    val position: String = "",
    val imageURL: String? = "",
    @SerialName("vaccinated") val isVaccinated: Boolean = false,
    val isFavorite: Boolean = false,
    val workPhone: WorkPhone? = null,
    val cellPhone: String? = null,
    @SerialName("email") val mail: String? = null,
    val department: DivisionShortNetworkModel? = null,
) {
    companion object {
        /**
         * Only the first root node's children become records; an empty value list or null children
         * yields an empty list.
         */
        fun fromUiComponent(uiComponent: TreeView): List<StaffShortNetworkModel> {
            return (uiComponent.value as List<WorkflowTreeViewUiComponentNetworkModel>)
                .firstOrNull()
                ?.children
                ?.map {
                    // Tree entries carry no id, so id is empty; a missing image becomes an empty
                    // URL.
                    StaffShortNetworkModel(
                        id = "",
                        name = it.component.title,
                        imageURL = it.component.image?.url ?: "",
                    )
                }
                ?: emptyList()
        }
    }
}
