/*
 * Multi-select workflow option decoded from the network and exposed as a catalog element, with
 * selection held only in memory.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement

@Serializable
data class MultiSelectWorkflowValueObject(
    override val id: String,
    @Transient override var isSelected: Boolean = false,
    val name: String? = null,
    val hint: String? = null,
    val image: CalculatorUiComponentNetworkModel.UiComponentImageNetworkModel? = null,
    override val isEnabled: Boolean = true,
) : IWorkflowCatalogElement {
    /**
     * Selection changes go through a copy, which leaves this instance untouched.
     */
    override fun deepCopy(isSelected: Boolean): IWorkflowCatalogElement =
        copy(isSelected = isSelected)

    /**
     * A null name or hint shows as an empty string.
     */
    override val title: String get() = name ?: ""
    override val subtitle: String get() = hint ?: ""
    override val imageRes get() = image?.interpretAssetName()
    override val imageUrl get() = image?.url
}
