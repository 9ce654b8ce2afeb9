/*
 * Shows a date separator in the message list by copying the model's preformatted dateString into
 * the row's text view, without formatting the date itself.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.DateItemBinding

import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.DateItemPresentationModel

class DateItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = DateItemBinding.bind(view)

    fun onBind(model: DateItemPresentationModel) {
        binding.dateTextView.text = model.dateString
    }
}
