/*
 * Shows portals in a diffing list and tracks one selected row by position. Row clicks reach
 * onServerSelected through the callback wired in onCreateViewHolder and change selectedPosition
 * only while selectMode is on, while selectPosition sets it unconditionally. Each change rebinds
 * the old and new rows and tells the listener whether any row is selected. When a new list is
 * shown, the selection follows the old portal by url, or falls back to the first row or to none.
 */
package ru.zalvitia.smartstaff.ui.login.portal.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity

class PortalsListAdapter : ListAdapter<PortalEntity, ServerListViewHolder>(PortalEntityDiffCallback()) {

    var selectMode = true

    /**
     * The observable setter runs on every assignment, even of the same value, rebinding both rows
     * before calling the listener.
     */
    var selectedPosition by Delegates.observable(EMPTY_ITEM_POSITION_SELECTED) { _, oldValue, newValue ->
        notifyItemChanged(oldValue)
        notifyItemChanged(newValue)
        updateHasSelectedItem()
    }

    private var hasSelectedItemListener: (hasSelectedItem: Boolean) -> Unit = {}

    private fun getItemIfExists(position: Int): PortalEntity? {
        // Returns null for -1 or any position past the end, e.g. position 3 when there are 3
        // items.
        return position.takeIf { it in 0 until itemCount }?.let { getItem(position) }
    }

    fun getSelectedPortal(): PortalEntity? {
        return getItemIfExists(selectedPosition)
    }

    private fun onServerSelected(position: Int) {
        if (selectMode) {
            selectedPosition = position
        }
    }

    private fun updateHasSelectedItem() {
        hasSelectedItemListener.invoke(selectedPosition != EMPTY_ITEM_POSITION_SELECTED)
    }

    // Keeps the previously selected portal selected in the new list, matched by url.
    private fun updateSelectedItemPosition(previousList: List<PortalEntity>, newList: List<PortalEntity>?) {
        val selectedPortal = previousList.getOrNull(selectedPosition)
        when {
            newList?.isEmpty() == true -> selectedPosition = EMPTY_ITEM_POSITION_SELECTED
            // There was no prior selection, or the old position is outside the previous list, so
            // row 0 is chosen.
            selectedPortal == null -> selectedPosition = FIRST_ITEM_POSITION_SELECTED
            else -> {
                // If no portal shares the url, find gives null and indexOf(null) gives -1, which
                // takeIf rejects, so row 0 is chosen. For example, an old selection at row 2 that
                // moved to row 5 stays selected at row 5.
                val portalWithSameUrl = newList?.find { it.url == selectedPortal.url }
                selectedPosition =
                    newList?.indexOf(portalWithSameUrl)?.takeIf { it != EMPTY_ITEM_POSITION_SELECTED }
                        ?: FIRST_ITEM_POSITION_SELECTED
            }
        }
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
    }

    fun setHasSelectedItemListener(listener: (hasSelectedItem: Boolean) -> Unit) {
        hasSelectedItemListener = listener
    }

    override fun onCurrentListChanged(previousList: List<PortalEntity>, currentList: List<PortalEntity>) {
        // Runs once a submitted list is shown (the diff is asynchronous), before the submitter's commit callback.
        updateSelectedItemPosition(previousList, currentList)
    }

    override fun onBindViewHolder(holder: ServerListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(portal = item, position = position, selectedPosition = selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerListViewHolder {
        return ServerListViewHolder.create(parent).apply {
            onServerSelected = this@PortalsListAdapter::onServerSelected
        }
    }

    companion object {
        const val EMPTY_ITEM_POSITION_SELECTED = -1
        const val FIRST_ITEM_POSITION_SELECTED = 0
    }
}
