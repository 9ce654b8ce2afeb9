package ru.zalvitia.smartstaff.ui.colleagues.models

import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.data.api.model.EmployeeFilterNetworkModel

/**
 * Holds one search filter for the UI. Its type identifies the row, and its mutable selection flag
 * drives highlighting.
 */
data class EmployeeFilterItem(
    val type: SearchType,
    val title: String,
    var isSelected: Boolean = false
){
    object EmployeeFilterDiffCallback : DiffUtil.ItemCallback<EmployeeFilterItem>() {
        override fun areItemsTheSame(
            oldItem: EmployeeFilterItem,
            newItem: EmployeeFilterItem
        ): Boolean {
            // Rows match by type, so a new title does not count as a new row.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(
            oldItem: EmployeeFilterItem,
            newItem: EmployeeFilterItem
        ): Boolean {
            // Data-class equality includes isSelected, so toggling selection rebinds the row.
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * New items always start unselected.
         */
        fun from(filter: EmployeeFilterNetworkModel): EmployeeFilterItem =
            EmployeeFilterItem(
                type = SearchType.from(filter.field),
                title = filter.title
            )
    }
}
