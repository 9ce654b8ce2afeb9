/*
 * Shows the error row of the list; its retry button calls the supplied callback, wired once when
 * the holder is created.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.ErrorItemBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class ErrorViewHolder(
    private val binding: ErrorItemBinding,
    onRetryRequestPage: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.retryButton.setClickListenerWithFeedback { onRetryRequestPage() }
    }
}
