/*
 * Renders a topic's chat list from an AsyncListDiffer. submitList diffs against the committed list
 * on a background thread, using each item's own areItemsTheSame, areContentsTheSame and
 * getChangePayload. Only the committed list drives counts, view types and binding. Each item's
 * viewType ordinal serves as the RecyclerView view type, and onCreateViewHolder turns it back into
 * a ComplexViewType. It then inflates that type's layout and builds the matching holder with the
 * shared callbacks, selection tracker, selection-mode flow and scope. Binding casts the holder by
 * the item's model class, and attach and detach events go to holders that listen for them.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.AboutTopicViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.AudioMessageViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.DateItemViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.FileMessageViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.ImageMessageViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.ProfileViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.SimpleViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.TextMessageViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AboutTopicPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.DateItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.FileMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.ImageMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessageAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.ProfilePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.TextMessagePresentationModel

/**
 * Messages of a topic with their date, profile and about-topic rows; each item names its row type.
 */
class MessagesAdapter(
    private val isGroupTopic: Boolean,
    private val isInSelectionModeFlow: StateFlow<Boolean>,
    private val viewLifecycleScope: CoroutineScope,
    private val onAvatarClick: (String, View) -> Unit,
    private val onMessageClick: (Int, View) -> Unit,
    private val onContentClick: (TopicView.ContentMessageType) -> Unit,
    private val onCancelSendingClick: (Int) -> Unit,
    private val onAudioClick: (AudioMessagePresentationModel) -> Unit,
    private val onProfileClick: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Several entries share a layout yet stay distinct view types, so holders for one's own and
     * others' messages sit in separate recycling pools and are never reused for each other. The
     * ordinal is the view type, so every value getItemViewType returns maps back through entries.
     */
    enum class ComplexViewType(@LayoutRes val layoutId: Int) {
        TEXT_MESSAGE_MINE(R.layout.item_text_message),
        TEXT_MESSAGE_OTHERS(R.layout.item_text_message),
        FILE_MESSAGE_MINE(R.layout.item_file_message),
        FILE_MESSAGE_OTHERS(R.layout.item_file_message),
        IMAGE_MESSAGE_MINE(R.layout.item_image_message),
        IMAGE_MESSAGE_OTHERS(R.layout.item_image_message),
        AUDIO_MESSAGE_MINE(R.layout.item_audio_message),
        AUDIO_MESSAGE_OTHERS(R.layout.item_audio_message),
        DATE(R.layout.date_item),
        PROFILE(R.layout.profile),
        ABOUT_TOPIC(R.layout.about_topic),
        LOADING(R.layout.item_loading),
        LOADING_FULL(R.layout.item_loading),
        EMPTY_LIST(R.layout.item_empty_list),
    }

    /**
     * Must be assigned before any holder is created, since onCreateViewHolder hands it to every
     * message holder; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var selectionTracker: SelectionTracker<Long>

    /**
     * Diffing is delegated to the items, so the equality rules live in the models; the object from
     * getChangePayload reaches the three-argument onBindViewHolder for partial updates.
     */
    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<MessageAdapterItemPresentationModel>() {
        override fun areItemsTheSame(oldItem: MessageAdapterItemPresentationModel, newItem: MessageAdapterItemPresentationModel) =
            oldItem.areItemsTheSame(newItem)

        override fun areContentsTheSame(oldItem: MessageAdapterItemPresentationModel, newItem: MessageAdapterItemPresentationModel) =
            oldItem.areContentsTheSame(newItem)

        override fun getChangePayload(oldItem: MessageAdapterItemPresentationModel, newItem: MessageAdapterItemPresentationModel) =
            oldItem.getChangePayload(oldItem, newItem)
    })

    val currentList: List<MessageAdapterItemPresentationModel> get() = differ.currentList

    /**
     * The list is swapped in asynchronously: currentList still returns the old list until the diff
     * commits, and commitCallback runs after that.
     */
    fun submitList(items: List<MessageAdapterItemPresentationModel>, commitCallback: Runnable? = null) =
        differ.submitList(items, commitCallback)

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Example: an item whose viewType is DATE yields DATE.ordinal, which onCreateViewHolder maps
     * back through entries to DATE and its layout.
     */
    override fun getItemViewType(position: Int): Int = differ.currentList[position].viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = ComplexViewType.entries[viewType]
        val view = LayoutInflater.from(parent.context).inflate(type.layoutId, parent, false)
        return when (type) {
            // The text holder reports a nullable seq; a null one is dropped, so onMessageClick
            // only ever receives an Int.
            ComplexViewType.TEXT_MESSAGE_MINE, ComplexViewType.TEXT_MESSAGE_OTHERS -> TextMessageViewHolder(
                view, isGroupTopic, selectionTracker, onAvatarClick, { seq, v -> seq?.let { onMessageClick(it, v) } },
                onContentClick, isInSelectionModeFlow, viewLifecycleScope,
            )
            ComplexViewType.FILE_MESSAGE_MINE, ComplexViewType.FILE_MESSAGE_OTHERS -> FileMessageViewHolder(
                view, isGroupTopic, selectionTracker, onAvatarClick, onMessageClick, onContentClick,
                isInSelectionModeFlow, viewLifecycleScope, onCancelSendingClick,
            )
            ComplexViewType.IMAGE_MESSAGE_MINE, ComplexViewType.IMAGE_MESSAGE_OTHERS -> ImageMessageViewHolder(
                view, isGroupTopic, selectionTracker, onAvatarClick, onMessageClick, onContentClick,
                isInSelectionModeFlow, viewLifecycleScope, onCancelSendingClick,
            )
            ComplexViewType.AUDIO_MESSAGE_MINE, ComplexViewType.AUDIO_MESSAGE_OTHERS -> AudioMessageViewHolder(
                view, isGroupTopic, selectionTracker, onAvatarClick, onMessageClick,
                isInSelectionModeFlow, viewLifecycleScope, onAudioClick,
            )
            ComplexViewType.DATE -> DateItemViewHolder(view)
            ComplexViewType.PROFILE -> ProfileViewHolder(view, onProfileClick)
            ComplexViewType.ABOUT_TOPIC -> AboutTopicViewHolder(view)
            ComplexViewType.LOADING, ComplexViewType.LOADING_FULL, ComplexViewType.EMPTY_LIST -> SimpleViewHolder(view)
        }
    }

    /**
     * A full bind is the payload path with an empty payload list, so every holder has a single
     * bind entry point.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    /**
     * The cast follows the model class, not the view type. Each model's viewType must therefore
     * map to the holder its class is cast to, or the cast throws ClassCastException. Any other
     * model class is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (val item = differ.currentList[position]) {
            is TextMessagePresentationModel -> (holder as TextMessageViewHolder).onBind(item, payloads)
            is FileMessagePresentationModel -> (holder as FileMessageViewHolder).onBind(item, payloads)
            is ImageMessagePresentationModel -> (holder as ImageMessageViewHolder).onBind(item, payloads)
            is AudioMessagePresentationModel -> (holder as AudioMessageViewHolder).onBind(item, payloads)
            is DateItemPresentationModel -> (holder as DateItemViewHolder).onBind(item)
            is ProfilePresentationModel -> (holder as ProfileViewHolder).onBind(item, payloads)
            is AboutTopicPresentationModel -> (holder as AboutTopicViewHolder).onBind(item, payloads)
            else -> Unit
        }
    }

    /**
     * Only holders implementing WindowEventsListener are told; the safe cast skips all others.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? WindowEventsListener)?.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? WindowEventsListener)?.onViewDetachedFromWindow()
    }
}
