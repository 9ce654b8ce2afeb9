/*
 * A serializable workflow entry adapted to the catalog element interface: a missing hint or name
 * becomes an empty subtitle or title, and image data is read from the nested image model.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement

@Serializable
data class EmployeeWorkflowValueObject(
    override val id: String,
    @Transient
    override var isSelected: Boolean = false,
    val groupingField: String? = null,
    val hint: String? = null,
    val image: CalculatorUiComponentNetworkModel.UiComponentImageNetworkModel? = null,
    val name: String? = null,
    override val isEnabled: Boolean = true
) : IWorkflowCatalogElement {
    override val imageRes get() = image?.interpretAssetName()

    override val imageUrl get() = image?.url

    override val subtitle get() = hint ?: String()

    override val title get() = name ?: String()

    override fun deepCopy(isSelected: Boolean): IWorkflowCatalogElement {
        return copy(isSelected = isSelected)
    }

}
