/*
 * Adapter that shows a list of legend entries, each a colored swatch beside a description. Callers
 * push a whole new list through updateLegendItems. The adapter then redraws every row, and each
 * holder binds one item by position.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.ItemLegendBinding

import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.product_detail.models.LegendItem

class LegendRecyclerAdapter : RecyclerView.Adapter<LegendRecyclerAdapter.LegendViewHolder>() {

    /**
     * Starts empty, so the adapter shows zero rows until the first update.
     */
    private var legendItems: List<LegendItem> = emptyList()

    override fun getItemCount(): Int = legendItems.size

    /**
     * Keeps the given list reference and redraws every row, with no per-item diffing.
     */
    fun updateLegendItems(legendItems: List<LegendItem>) {
        this.legendItems = legendItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LegendViewHolder, position: Int) {
        holder.bind(legendItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LegendViewHolder(parent.inflateBinding(ItemLegendBinding::inflate))

    class LegendViewHolder(private val binding: ItemLegendBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(legendItem: LegendItem) {
            // color is used as a color int value, not a resource id.
            binding.legendColorView.setBackgroundColor(legendItem.color)
            binding.legendDescriptionTextView.text = legendItem.description
        }
    }
}
