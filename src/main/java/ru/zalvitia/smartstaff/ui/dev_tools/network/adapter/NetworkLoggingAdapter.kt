/*
 * Shows network log entries in a paged RecyclerView list. Each row binds one NetworkModel's date,
 * request method, URL path and host, response code and duration, and a click hands that entry to
 * the caller's onItemClick. NetworkModel.diffCallback decides which rows change when new paged
 * data arrives.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.network.adapter

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemNetworkLoggingBinding

class NetworkLoggingAdapter(
    private val onItemClick: (networkModel: NetworkModel) -> Unit
) : PagingDataAdapter<NetworkModel, NetworkLoggingAdapter.ItemViewHolder>(NetworkModel.diffCallback) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // getItem can return null for a paging placeholder. In that case bind is skipped and the
        // holder keeps whatever it last showed.
        getItem(position)?.let { item -> holder.bind(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = parent.inflateBinding(ItemNetworkLoggingBinding::inflate)
        return ItemViewHolder(binding)
    }

    inner class ItemViewHolder(private val binding: ItemNetworkLoggingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: NetworkModel) {
            val uri = Uri.parse(item.url)
            binding.date.text = item.date
            binding.method.text = item.request.method
            binding.url.text = uri.path?.trim()
            binding.host.text = uri.host?.trim()
            // A null response leaves the code field empty.
            binding.code.text = item.response?.code?.toString()
            binding.root.setOnClickListener { onItemClick(item) }
            // Durations over 1000 are cut down to whole seconds, so 1999 shows as "1s". Values of
            // 1000 and below keep the ms suffix, so 1000 shows as "1000ms".
            binding.time.text =
                if (item.time > 1000) "${(item.time / 1000).toInt()}s" else "${item.time}ms"
            // Only durations above 2000 get the error colour; exactly 2000 stays primary.
            binding.time.setTextColor(
                if (item.time > 2000) ContextCompat.getColor(binding.root.context, R.color.statusColorTextError)
                else ContextCompat.getColor(binding.root.context, R.color.textColorPrimary)
            )
        }
    }
}
