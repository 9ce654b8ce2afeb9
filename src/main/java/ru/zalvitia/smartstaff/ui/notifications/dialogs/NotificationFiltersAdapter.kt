/*
 * Renders notification filter values as chips and reports taps by filter id. submitList replaces
 * the whole list. Each holder sets its click listener once in init and keeps the id of the item it
 * last bound, so a tap always reports the current item.
 */
package ru.zalvitia.smartstaff.ui.notifications.dialogs

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import app.binding.FilterChipBinding
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterValueItem

class NotificationFiltersAdapter(
    private val onFilterClicked: (filterId: String) -> Unit,
) : RecyclerView.Adapter<NotificationFiltersAdapter.NotificationFilterViewHolder>() {

    private var items: List<NotificationFilterValueItem> = emptyList()

    fun submitList(items: List<NotificationFilterValueItem>) {
        this.items = items
        // Every row is rebound, and because onBind sets areChipsClickable to true, every chip is
        // enabled again.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = parent.inflateBinding(FilterChipBinding::inflate).let { binding ->
        NotificationFilterViewHolder(binding, onFilterClicked)
    }

    override fun onBindViewHolder(
        holder: NotificationFilterViewHolder,
        position: Int,
    ) {
        holder.onBind(items[position])
    }

    override fun getItemCount() = items.size

    companion object {
        /**
         * One flag shared by every holder of every adapter instance: a tap sets it to false and
         * each bind sets it back to true.
         */
        private var areChipsClickable = true
    }

    class NotificationFilterViewHolder(
        private val binding: FilterChipBinding,
        private val onFilterClicked: (filterId: String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var lastFilterId = ""

        init {
            // A tapped chip stays disabled until it is rebound, for example by the next
            // submitList, so further taps on it are ignored until then.
            binding.chipName.setOnClickListener {
                areChipsClickable = false
                binding.chipName.isEnabled = areChipsClickable
                onFilterClicked(lastFilterId)
            }
        }

        fun onBind(item: NotificationFilterValueItem) = binding.run {
            areChipsClickable = true
            chipName.text = item.name
            chipName.isChecked = item.checked
            chipName.isEnabled = areChipsClickable

            lastFilterId = item.id
        }
    }
}
