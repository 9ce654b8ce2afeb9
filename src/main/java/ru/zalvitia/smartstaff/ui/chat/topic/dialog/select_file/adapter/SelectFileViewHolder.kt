/*
 * Binds one file source row and reports clicks on it. The listener is attached once in init and
 * reads model at click time, so a recycled holder reports the row it shows now.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemSelectFileBinding
import ru.zalvitia.smartstaff.resource_holders.setImage

class SelectFileViewHolder(
    view: View,
    private val onClickListener: (SelectFileItemType) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Null until the first bind; a click before that does nothing.
     */
    private var model: SelectFileItemPresentationModel? = null
    private val binding: ItemSelectFileBinding = ItemSelectFileBinding.bind(view)
    private val context: Context = view.context

    init {
        binding.root.setClickListenerWithFeedback {
            model?.id?.let(onClickListener)
        }
    }

    fun bind(model: SelectFileItemPresentationModel) {
        this.model = model

        binding.iconImageView.setImage(model.icon)
        // The title is resolved against the context of the row view, which is captured at
        // construction.
        binding.titleTextView.text = model.title.resolve(context)
    }
}
