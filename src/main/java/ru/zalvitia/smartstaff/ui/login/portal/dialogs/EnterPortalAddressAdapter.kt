/*
 * Shows one chip per string from submitList, with at most one chip drawn as checked, at the index
 * kept in checkedItem. A tap does not change the selection. It reports the chip text to
 * onFilterClicked, with a flag that is true when the tapped chip is not the checked one. The owner
 * then calls changeSelectPosition, which moves checkedItem and redraws the old and new rows.
 */
package ru.zalvitia.smartstaff.ui.login.portal.dialogs

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterChipBinding
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding

class EnterPortalAddressAdapter(private val onFilterClicked: (String, Boolean) -> Unit) :
    RecyclerView.Adapter<EnterPortalAddressAdapter.ViewHolder>() {
    companion object {
        const val NO_SELECT_CHIPS = -1
    }

    private var checkedItem = -1
    private var items: List<String> = listOf()

    /**
     * Both the previous and the new positions are redrawn, so the old chip loses its checked look
     * and the new one gains it.
     */
    fun changeSelectPosition(pos: Int) {
        val prevCheckedItem = checkedItem
        checkedItem = pos
        notifyItemChanged(prevCheckedItem)
        notifyItemChanged(checkedItem)
    }

    override fun getItemCount() = items.size

    fun submitList(items: List<String>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.onBind(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateBinding(FilterChipBinding::inflate), onFilterClicked)
    }

    inner class ViewHolder(
        private val binding: FilterChipBinding,
        private val onFilterClicked: (String, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.rootView) {

        init {
            binding.chipName.setOnClickListener {
                // With checkedItem at 2, tapping row 2 sends false and tapping row 0 sends true.
                onFilterClicked(
                    binding.chipName.text.toString(),
                    checkedItem != bindingAdapterPosition
                )
            }
        }

        fun onBind(position: Int) {
            binding.chipName.apply {
                val item = items[position]
                text = item
                // Made checkable only to apply the checked state, so taps don't toggle it
                isCheckable = true
                isChecked = position == checkedItem
                isCheckable = false
                ensureAccessibleTouchTarget(0)
                // The cast assumes the parent supplies margin layout params. Assigning them back
                // makes the chip lay out again with 4dp side margins.
                val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(4.dpToPx(), 0, 4.dpToPx(), 0)
                this.layoutParams = layoutParams
            }
        }
    }
}
