/*
 * Displays a static loading row for the list; it keeps no binding field and has no bind method, so
 * create only inflates the layout and wraps its root.
 */
package ru.zalvitia.smartstaff.ui.select_employee.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemLoadingBinding

class LoadingViewHolder(
    binding: ItemLoadingBinding
): RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): LoadingViewHolder {
            val binding = parent.inflateBinding(ItemLoadingBinding::inflate)
            return LoadingViewHolder(binding)
        }
    }
}
