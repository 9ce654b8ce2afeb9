/*
 * Shows a list of title/description string pairs in a RecyclerView and filters it by a text query.
 * setList keeps the full list as the source for filtering and submits it for display. The filter
 * matches the query against either string, ignoring case. publishResults then reports through
 * filterResultIsEmpty whether anything matched, and submits the matching subset. DiffUtil treats
 * rows with equal titles as the same item and compares descriptions to detect changed content.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.services

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.ItemSudirServiceBinding

class SudirServicesAdapter :
    ListAdapter<Pair<String, String>, SudirServicesAdapter.SudirServicesViewHolder>(object :
        DiffUtil.ItemCallback<Pair<String, String>>() {
        /**
         * The title string is the identity, so two entries with the same title count as one item
         * when lists are diffed.
         */
        override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>) =
            oldItem.first == newItem.first

        override fun areContentsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ) = oldItem.second == newItem.second
    }), Filterable {

    // Unfiltered source for getFilter. Every query is matched against this list, not against the
    // subset currently shown.
    private var list: List<Pair<String, String>> = emptyList()

    var filterResultIsEmpty: (Boolean) -> Unit = {}
        set(value) {
            field = value
        }

    // A null argument is stored as an empty list, but submitList still receives null, which clears
    // the displayed rows.
    fun setList(list: List<Pair<String, String>>?) {
        this.list = list ?: emptyList()
        submitList(list)
    }

    override fun onBindViewHolder(holder: SudirServicesViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item.first, item.second)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Example: "  ЕЦХД " becomes "ецхд". A null or blank constraint ends up null or
                // empty, and the full list is returned.
                val query = constraint?.toString()?.trim()?.lowercase()

                val result = if (query.isNullOrEmpty()) {
                    list
                } else {
                    list.filter {
                        it.first.lowercase().contains(query)
                                || it.second.lowercase().contains(query)
                    }
                }

                return FilterResults().apply { values = result }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The copy gives submitList a new instance, so an empty query still redisplays the
                // full list even though `list` itself was submitted earlier.
                val result = results?.values as? List<Pair<String, String>> ?: emptyList()
                filterResultIsEmpty(result.isEmpty())
                submitList(result.toMutableList())
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SudirServicesViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sudir_service, parent, false)
        val binding = ItemSudirServiceBinding.bind(view)

        return SudirServicesViewHolder(binding)
    }

    class SudirServicesViewHolder(
        private val binding: ItemSudirServiceBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(
            title: String,
            text: String,
        ) {
            with(binding) {
                titleView.text = title
                textView.text = text
            }
        }
    }
}
