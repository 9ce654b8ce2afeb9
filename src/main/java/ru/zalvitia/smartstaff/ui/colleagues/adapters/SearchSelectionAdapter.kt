/*
 * Shows employee search filters as a tappable row list, highlighting the selected one with a
 * rounded divider and dark text. Items reach the adapter through ListAdapter's list submission,
 * and EmployeeFilterDiffCallback decides which rows rebind. Each holder keeps the item it last
 * bound so its click listener can read it. Tapping an unselected row passes that item to the
 * callback given to the adapter.
 */
package ru.zalvitia.smartstaff.ui.colleagues.adapters

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemSearchSelectionBinding
import ru.zalvitia.smartstaff.ui.colleagues.models.EmployeeFilterItem

class SearchSelectionAdapter(
    private val selectedCallback: (item: EmployeeFilterItem) -> Unit
) : ListAdapter<EmployeeFilterItem, SearchSelectionAdapter.SearchSelectionViewHolder>(EmployeeFilterItem.EmployeeFilterDiffCallback) {
    override fun onBindViewHolder(holder: SearchSelectionViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * The adapter's callback is handed to each holder, so every row reports clicks to the same
     * place.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSelectionViewHolder =
        SearchSelectionViewHolder(parent.inflateBinding(ItemSearchSelectionBinding::inflate), selectedCallback)

    class SearchSelectionViewHolder(
        private val binding: ItemSearchSelectionBinding,
        private val selectedCallback: (item: EmployeeFilterItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        // Null until the first onBind; the click listener depends on onBind having run first.
        private var searchItem: EmployeeFilterItem? = null


        init {
            binding.root.setOnClickListener {
                // Taps on the already selected filter are ignored, so the callback fires only when
                // the selection changes.
                if (!searchItem!!.isSelected) {
                    selectedCallback(searchItem!!)
                }
            }
        }

        fun onBind(searchItem: EmployeeFilterItem) {
            this.searchItem = searchItem
            binding.searchText.text = searchItem.title
            // INVISIBLE rather than GONE keeps the divider's space, so row height stays the same
            // when selection changes.
            binding.selectedDivider.visibility = if (searchItem.isSelected) View.VISIBLE else View.INVISIBLE
            // Divider background with rounded top corners only
            binding.selectedDivider.background = GradientDrawable().apply {
                val radius = dpToPx(3f)
                // The array holds x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left in that order.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                setColor(ContextCompat.getColor(binding.root.context, R.color.colorPrimary))
            }

            binding.searchText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context, if (searchItem.isSelected) {
                        R.color.dark
                    } else {
                        R.color.textColorSecondary2
                    }
                )
            )
        }
    }
}
