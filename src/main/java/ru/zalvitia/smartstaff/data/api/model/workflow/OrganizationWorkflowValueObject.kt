/*
 * Holds one organization workflow as a serializable catalog element, with selection state skipped
 * by serialization so it decodes as false.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement

@Serializable
data class OrganizationWorkflowValueObject(
    override val id: String,
    val name: String,
    @Transient override var isSelected: Boolean = false,
    override val isEnabled: Boolean = true
) : IWorkflowCatalogElement {

    // Serialized, but not part of equals/hashCode/copy
    override val imageRes: Int? = null
    override val imageUrl: String? = null
    override val subtitle: String? = null

    /**
     * The catalog title is the workflow name.
     */
    override val title: String
        get() = name

    /**
     * Uses the data-class copy, so id, name and isEnabled are kept and only the selection flag
     * changes.
     */
    override fun deepCopy(isSelected: Boolean): IWorkflowCatalogElement {
        return copy(isSelected = isSelected)
    }
}
