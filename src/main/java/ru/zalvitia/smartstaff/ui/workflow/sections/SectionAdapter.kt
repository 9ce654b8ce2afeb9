/*
 * Section rows are shown through a ListAdapter that diffs them with Section.diffUtil, and each
 * section's viewType decides which holder class is built. The adapter holds the per-position inner
 * adapters and hands the whole list to every holder it creates. updateNewUiComponents writes into
 * one inner adapter directly, without going through the outer list or rebinding the row.
 */
package ru.zalvitia.smartstaff.ui.workflow.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponentAdapter
import ru.zalvitia.smartstaff.utils.workflow.IllegalUiComponentViewTypeException

class SectionAdapter(
    private val newUiComponentAdapters: List<NewUiComponentAdapter>
) : ListAdapter<Section, Section.SectionViewHolder>(Section.diffUtil) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    fun updateNewUiComponents(position: Int, newUiComponents: List<NewUiComponent<*>>) {
        // The index here is the same one holders use through bindingAdapterPosition. An index
        // outside the adapter list throws instead of being ignored.
        newUiComponentAdapters[position].submitList(newUiComponents)
    }

    override fun onBindViewHolder(holder: Section.SectionViewHolder, position: Int) {
        holder.bind(
            getItem(position),
            position = position
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Section.SectionViewHolder {
        // Any viewType other than the two Section constants fails with
        // IllegalUiComponentViewTypeException.
        return when (viewType) {
            Section.VIEW_TYPE_HEADER_PRODUCT -> Section.ProductSectionViewHolder(newUiComponentAdapters, parent)
            Section.VIEW_TYPE_SIMPLE -> Section.SimpleSectionViewHolder(newUiComponentAdapters, parent)
            else -> throw IllegalUiComponentViewTypeException(viewType)
        }
    }
}
