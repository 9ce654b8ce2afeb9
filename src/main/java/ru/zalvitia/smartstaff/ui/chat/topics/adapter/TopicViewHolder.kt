/*
 * Binds one chat list row and runs its reveal gesture. The foreground layer slides left by the
 * width of the actions layer to uncover pin, mute and delete, and slides back to zero to hide
 * them. Every click goes through the topic bound last, so clicks do nothing once onViewRecycled
 * clears it. The adapter calls onBind with either a close payload to shut an opened row or change
 * payloads to redraw it, and calls onViewRecycled so a reused holder starts closed.
 */
package ru.zalvitia.smartstaff.ui.chat.topics.adapter

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.ItemTopicBinding
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.chat.topics.models.TopicPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topics.models.TopicPresentationModelChange

/**
 * A chat list row. A long press slides the row open to show pin, mute and delete; a tap on an open
 * row closes it, a tap on a closed row opens the topic.
 */
class TopicViewHolder(
    private val coroutineScope: CoroutineScope,
    private val onItemClickListener: (TopicPresentationModel) -> Unit,
    private val onSwipeOpened: (TopicPresentationModel) -> Unit,
    private val onDeleteClickListener: (TopicPresentationModel) -> Unit,
    private val onMuteClickListenerListener: (TopicPresentationModel) -> Unit,
    private val onPinClickListenerListener: (TopicPresentationModel) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemTopicBinding.bind(view)
    private var topic: TopicPresentationModel? = null
    /**
     * Set by open and close, reset on recycle, and decides whether a tap closes the row or opens
     * the topic.
     */
    private var isOpened = false

    init {
        binding.foregroundLayout.setOnClickListener {
            if (isOpened) close() else topic?.let(onItemClickListener)
        }
        // Always reports the long press as consumed, even with no topic bound, so no ordinary
        // click follows it.
        binding.foregroundLayout.setOnLongClickListener {
            topic?.let {
                open()
                onSwipeOpened(it)
            }
            true
        }
        // Each action button closes the row before calling back, so the row is already sliding
        // shut when the action runs.
        binding.deleteImageView.setOnClickListener { topic?.let { close(); onDeleteClickListener(it) } }
        binding.muteImageView.setOnClickListener { topic?.let { close(); onMuteClickListenerListener(it) } }
        binding.pinImageView.setOnClickListener { topic?.let { close(); onPinClickListenerListener(it) } }
    }

    fun onBind(topic: TopicPresentationModel, payloads: List<Any>) {
        this.topic = topic
        // The close payload shuts the row without redrawing. If change payloads come in the same
        // list, the row is also redrawn.
        if (payloads.contains(TopicsAdapter.CLOSE_SWIPED_TOPIC)) close()
        val changes = payloads.filterIsInstance<TopicPresentationModelChange>()
        // An empty payload list means a full bind. Any TopicPresentationModelChange triggers a
        // full redraw, whatever its flags; other payloads cause no redraw.
        if (payloads.isEmpty() || changes.isNotEmpty()) bindAll(topic)
    }

    private fun bindAll(topic: TopicPresentationModel) = with(binding) {
        val context = root.context
        titleTextView.text = topic.title.resolve(context)
        messageTextView.text = topic.message.resolve(context)
        timeTextView.text = topic.time
        avatarImageView.setImage(topic.avatar, topic.avatarPlaceholder)
        onlineImageView.isVisible = topic.isOnline
        mutedImageView.isVisible = topic.isMute
        pinnedImageView.isVisible = topic.isPinned
        // The badge shows only for counts above zero, and its colour changes for muted topics.
        unreadCountCardView.isVisible = topic.unreadCount > 0
        unreadCountCardView.setCardBackgroundColor(
            context.getColor(if (topic.isMute) R.color.iconColorSecondary else R.color.mainColorPrimarySmartStaff)
        )
        unreadCountTextView.text = "${topic.unreadCount}"
        muteImageView.isActivated = topic.isMute
        pinImageView.isActivated = topic.isPinned
    }

    private fun open() {
        isOpened = true
        // Slides by the actions layer's measured width; before that layer is laid out the width is
        // 0, and the row does not move.
        binding.foregroundLayout.animate().translationX(-binding.swipeActionsLayout.width.toFloat()).start()
    }

    private fun close() {
        isOpened = false
        binding.foregroundLayout.animate().translationX(0f).start()
    }

    /**
     * Cancels any running slide and snaps back at once, so a reused holder never shows a half-open
     * row. Clearing topic turns late clicks into no-ops.
     */
    fun onViewRecycled() {
        binding.foregroundLayout.animate().cancel()
        binding.foregroundLayout.translationX = 0f
        isOpened = false
        topic = null
    }
}
