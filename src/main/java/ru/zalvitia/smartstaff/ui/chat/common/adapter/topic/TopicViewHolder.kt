/*
 * Binds one topic row: title, subtitle, avatar, online and mute icons, unread badge and selection
 * highlight. onBind stores the model and updates the selection key, so clicks and selection
 * lookups refer to the topic last bound.
 */
package ru.zalvitia.smartstaff.ui.chat.common.adapter.topic

import androidx.core.view.children
import android.view.View

import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.ItemCommonTopicBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ItemDetailsProvider
import ru.zalvitia.smartstaff.core.ui.ViewHolderItemDetails
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model.TopicPresentationModel

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker

class TopicViewHolder(
    view: View,
    private val selectionTracker: SelectionTracker<String>?,
    private val onItemClick: (TopicPresentationModel) -> Unit
) : RecyclerView.ViewHolder(view), ItemDetailsProvider<String> {
    private var model: TopicPresentationModel? = null
    /**
     * The key is rewritten on each bind because holders are reused across topics.
     */
    private val mutableItemDetails = ViewHolderItemDetails(this, "")
    private val binding = ItemCommonTopicBinding.bind(view)
    /**
     * This drawable is created once per holder and reused on every bind where the row is selected.
     */
    private val selectedBackground = view.context.getColor(R.color.colorAlphaBlue5).toDrawable()

    init {
        binding.root.setClickListenerWithFeedback {
            // The model is read at click time, so a recycled holder reports its current topic.
            // Before the first bind the click does nothing.
            model?.let(onItemClick)
        }
    }

    override val itemDetails: ItemDetailsLookup.ItemDetails<String>
        get() = mutableItemDetails

    fun onBind(model: TopicPresentationModel) {
        this.model = model
        mutableItemDetails.key = model.topic

        with(itemView.context) {
            val selected = selectionTracker?.isSelected(model.topic) == true
            // Unselected rows get a null background, which clears any highlight left from an
            // earlier bind.
            binding.root.background = selected.takeIf { it }?.let { selectedBackground }
            binding.titleTextView.text = model.title.resolve(this)
            binding.subtitleTextView.text = model.subtitle.resolve(this)
            binding.avatarImageView.setImage(model.avatar, model.avatarPlaceholder)
            binding.onlineImageView.isVisible = model.isOnline

            with(model.unreadCount) {
                // The badge hides while the row is selected, because the radio indicator shows
                // instead. For example, unreadCount 3 on an unselected row shows the badge, and 0
                // hides it.
                binding.unreadCountCardView.isVisible = this > 0 && !selected
            }
            binding.mutedImageView.isVisible = model.isMute
            binding.unreadCountCardView.setCardBackgroundColor(
                getColor(if (model.isMute) R.color.iconColorSecondary else R.color.mainColorPrimarySmartStaff)
            )
            binding.unreadCountTextView.text = "${model.unreadCount}"
            binding.selectionIndicatorRadioButton.isVisible = selected

            // The end group shows only if at least one child is visible, so this line must run
            // after the badge, mute icon and indicator are set.
            binding.endGroup.isVisible = binding.endGroup.children.any { it.isVisible }
        }
    }
}
