/*
 * Serializable option for a single-select workflow step that exposes its network fields through
 * the catalog element interface. Title and subtitle fall back to empty strings, and image
 * accessors read the nested image model. The selection flag is left out of serialization, so it is
 * false after decoding.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement

@Serializable
data class SingleSelectWorkflowValueObject(
    override val id: String,
    @Transient
    override var isSelected: Boolean = false,

    val name: String? = null,
    val hint: String? = null,
    val image: CalculatorUiComponentNetworkModel.UiComponentImageNetworkModel? = null,
    override val isEnabled: Boolean = true,
) : IWorkflowCatalogElement {
    /**
     * Returns a data-class copy with only the selection flag changed, so the list can reflect
     * selection without mutating this instance.
     */
    override fun deepCopy(isSelected: Boolean): IWorkflowCatalogElement {
        return copy(isSelected = isSelected)
    }

    override val imageRes: Int?
        get() = image?.interpretAssetName()

    override val imageUrl: String?
        get() = image?.url

    override val subtitle: String
        get() = hint.orEmpty()

    override val title: String
        get() = name.orEmpty()

}
