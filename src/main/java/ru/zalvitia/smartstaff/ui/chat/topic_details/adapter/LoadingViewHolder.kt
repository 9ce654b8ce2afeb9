/*
 * Wraps the loading row's binding, with no behaviour beyond showing that layout.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingItemBinding

class LoadingViewHolder(
    private val binding: LoadingItemBinding
) : RecyclerView.ViewHolder(binding.root)
