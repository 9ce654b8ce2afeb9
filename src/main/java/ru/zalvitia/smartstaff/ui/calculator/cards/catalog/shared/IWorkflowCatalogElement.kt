/*
 * Describes an element shown in a workflow catalog list and supplies a shared DiffUtil callback
 * for list adapters. Items are matched by id plus selection flag, so toggling isSelected counts as
 * a different item rather than a content change. Contents are then compared field by field across
 * everything displayed.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared

import androidx.recyclerview.widget.DiffUtil

interface IWorkflowCatalogElement {
    val id: String
    val title: String?
    val imageUrl: String?
    val imageRes: Int?
    val subtitle: String?
    var isSelected: Boolean
    val isEnabled: Boolean
    fun deepCopy(isSelected: Boolean = this.isSelected): IWorkflowCatalogElement

    companion object {
        val diffUtil =
            object : DiffUtil.ItemCallback<IWorkflowCatalogElement>() {
                // Because isSelected is part of identity, an element with the same id switching
                // from unselected to selected is diffed as a removal plus an insertion, not as a
                // change.
                override fun areItemsTheSame(
                    oldItem: IWorkflowCatalogElement,
                    newItem: IWorkflowCatalogElement
                ) =
                    oldItem.id == newItem.id &&
                            oldItem.isSelected == newItem.isSelected

                // Compares the displayed fields, so a change in any of them rebinds the item.
                override fun areContentsTheSame(
                    oldItem: IWorkflowCatalogElement,
                    newItem: IWorkflowCatalogElement
                ) = oldItem.id == newItem.id &&
                        oldItem.isSelected == newItem.isSelected &&
                        oldItem.title == newItem.title &&
                        oldItem.imageUrl == newItem.imageUrl &&
                        oldItem.imageRes == newItem.imageRes &&
                        oldItem.subtitle == newItem.subtitle &&
                        oldItem.isEnabled == newItem.isEnabled
            }
    }
}
