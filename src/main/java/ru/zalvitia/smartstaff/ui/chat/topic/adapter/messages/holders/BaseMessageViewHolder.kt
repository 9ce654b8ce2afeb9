package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import kotlinx.coroutines.flow.StateFlow
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ForwardedMessageBinding
import app.binding.ReplyPreviewBinding
import coil.load
import com.google.android.material.radiobutton.MaterialRadioButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ItemDetailsProvider
import ru.zalvitia.smartstaff.core.ui.ViewHolderItemDetails
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.resource_holders.resolveColor
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.formatter.FullFormatter
import ru.zalvitia.smartstaff.ui.chat.common.drafty.formatter.QuoteFormatter
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.WindowEventsListener
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.IMessagePresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker

/**
 * Shared base for message rows: binds the common bubble parts (reply, forward, name, avatar,
 * status, time) and lets subclasses add content-specific updates and change payloads.
 */
abstract class BaseMessageViewHolder<ModelType : IMessagePresentationModel, PayloadType : IMessagePresentationModel.IMessageChangePayload>(
    view: View,
) : RecyclerView.ViewHolder(view),
    ItemDetailsProvider<Long>, WindowEventsListener {

    abstract val onMessageClick: (Int, View) -> Unit
    abstract val onAvatarClick: (String, View) -> Unit
    open val onContentClick:(TopicView.ContentMessageType) -> Unit = {}

    abstract val isGroupTopic: Boolean
    abstract val selectionTracker: SelectionTracker<Long>
    abstract val isInSelectionModeFlow: StateFlow<Boolean>
    abstract val viewLifecycleScope: CoroutineScope

    open val onCancelSendingClick: (Int) -> Unit = {}

    private var selectionModeChangeListenerJob: Job? = null
    val context: Context = itemView.context

    /**
     * Key stays -1 until the first onBind sets it from the message seq.
     */
    val mutableItemDetails = ViewHolderItemDetails(this, -1L)
    override val itemDetails: ItemDetailsLookup.ItemDetails<Long>
        get() = mutableItemDetails

    val replayOrForwardLayout = view.findViewById<View>(R.id.replay_or_forward_layout)
    val bubbleLayout = view.findViewById<View>(R.id.bubble_layout)
    val replyLayoutBinding: ReplyPreviewBinding = ReplyPreviewBinding.bind(view.findViewById(R.id.reply_layout))
    val forwardLayoutBinding: ForwardedMessageBinding= ForwardedMessageBinding.bind(view.findViewById(R.id.forward_layout))
    val timeOrErrorTextView = view.findViewById<TextView>(R.id.time_or_error_text_view)
    val statusImageView: ImageView = view.findViewById(R.id.status_image_view)
    val avatarImageView: ImageView? = view.findViewById(R.id.avatar_image_view)
    val nameTextView: TextView = view.findViewById(R.id.name_text_view)
    val radioButton: MaterialRadioButton = view.findViewById(R.id.selection_indicator_radio_button)
    val messageContentView: ViewGroup = view.findViewById(R.id.message_content)

    var model: ModelType? = null

    /**
     * The listeners read model when clicked, so clicks before the first bind do nothing.
     */
    init {
        avatarImageView?.setClickListenerWithFeedback { avatarView ->
            model?.let {
                onAvatarClick(it.staffId, avatarView)
            }
        }
        itemView.setClickListenerWithFeedback {
            model?.let {
                onMessageClick(it.seq, bubbleLayout)
            }
        }
    }


    /**
     * Audio bubbles get 4dp less left padding than other messages; own messages sit 5dp closer to
     * the left edge than incoming ones.
     */
    private fun leftPadding(model: ModelType): Int {
        return if (model is AudioMessagePresentationModel) {
            if (model.isMine) 6.dpToPx() else 11.dpToPx()
        }else {
            if (model.isMine) 10.dpToPx() else 15.dpToPx()
        }
    }


    /**
     * The previous job is cancelled first so a repeated attach never leaves two collectors
     * updating the same row.
     */
    override fun onViewAttachedToWindow() {
        selectionModeChangeListenerJob?.cancel()
        selectionModeChangeListenerJob = isInSelectionModeFlow
            .onEach {
                model?.let { updateSelection(it) }
            }
            .launchIn(viewLifecycleScope)

    }

    override fun onViewDetachedFromWindow() {
        selectionModeChangeListenerJob?.cancel()
    }

    /**
     * Model and key are stored before any update so the listeners and selection key already match
     * the new message.
     */
    open fun onBind(model: ModelType, payloads: List<Any>) {
        this.model = model
        mutableItemDetails.key = model.seq.toLong()
        // An empty payload list means a full rebind; otherwise only the parts named by each
        // payload are refreshed.
        if (payloads.isEmpty()) {
            updateAll(model)
        }else {
            payloads.forEach {
                when (it) {
                    "Selection-Changed" -> {
                        updateSelection(model)
                    }
                    else -> {
                        // Payloads this holder does not recognise are ignored.
                        if (isMessageChangePayload(it)) {
                            processChange(model, it as PayloadType)
                        }
                    }
                }
            }
        }
        // Padding is applied on every bind, partial ones included. Example: an own text message
        // gets 10dp left and 13dp right, an incoming one 15dp left and 8dp right, both 6dp top and
        // bottom.
        messageContentView.setPadding(
            leftPadding(model),
            6.dpToPx(),
            if (model.isMine) 13.dpToPx() else 8.dpToPx(),
            6.dpToPx(),
        )
    }

    abstract fun isMessageChangePayload(payload: Any): Boolean

    /**
     * Only the flagged parts are redrawn; selection has its own payload and is not handled here.
     */
    open fun processChange(model: ModelType, change: PayloadType) {
        if (change.shouldUpdateContent) updateMessage(model)
        if (change.shouldUpdateStatus) updateStatus(model)
        if (change.shouldUpdateTimeOrError) updateTimeOrError(model)
        if (change.shouldUpdateAvatar) updateAvatar(model)
        if (change.shouldUpdateName) updateName(model)
    }

    fun Drafty.toCharSequence(textView: TextView): CharSequence {
        var formatter = FullFormatter(textView) { type, data ->
            // Mentions ("MN") and links ("LN") go to the content handler, any other span acts as a message click
            when (type) {
                "MN" -> {
                    data?.let {
                        onContentClick(
                            TopicView.ContentMessageType.Mention(it["val"].toString())
                        )
                    }
                }
                "LN" -> {
                    data?.let {
                        onContentClick(
                            TopicView.ContentMessageType.Link(it["url"].toString())
                        )
                    }
                }
                else -> {
                    model?.let {
                        onMessageClick(it.seq, bubbleLayout)
                    }
                }
            }
        }
        // Quotes are sized from the target view's current text size.
        formatter.setQuoteFormatter(QuoteFormatter(textView, textView.textSize))
        return format(formatter)
    }

    open fun updateAll(model: ModelType) {
        updateMessage(model)
        updateTimeOrError(model)
        updateStatus(model)
        updateAvatar(model)
        updateName(model)
        updateSelection(model)
    }

    open fun updateAvatar(model: ModelType) {
        // Layouts without an avatar view skip this step entirely.
        val avatarView = avatarImageView ?: return
        avatarView.isGone = !isGroupTopic
        if (isGroupTopic) {
            if (model.isStaffNotFound) {
                avatarView.load(R.drawable.ic_chat_person, selectImageLoader())
            } else {
                // The same name-based drawable covers loading, failure and a missing URL.
                val placeHolderId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(model.name)
                avatarView.load(model.avatarUrl, selectImageLoader()) {
                        crossfade(true)
                        placeholder(placeHolderId)
                        error(placeHolderId)
                        fallback(placeHolderId)

                }
            }
        }
    }


    open fun updateForwardLayout(model: ModelType) {
        forwardLayoutBinding.root.isGone = null == model.forwardedName
        forwardLayoutBinding.forwardedName.text = model.forwardedName?.resolve(context)
    }

    open fun updateMessage(model: ModelType) {
        updateReplyLayout(model)
        updateForwardLayout(model)
    }

    open fun updateName(model: ModelType) {
        // Own messages never show a name; incoming ones show it only in group topics.
        nameTextView.isGone = model.isMine
        if (nameTextView.isVisible) {
            if (isGroupTopic) {
                nameTextView.isVisible = true
                nameTextView.setTextColor(nameTextView.context.getColor(
                    if (model.isStaffNotFound) R.color.textColorSecondary else R.color.textColorPrimary
                ))
                nameTextView.text = if (model.isStaffNotFound) nameTextView.context.getString(R.string.chat_topic_user_not_found) else model.name
            } else {
                nameTextView.isGone = true
            }
        }
    }

    open fun updateReplyLayout(model: ModelType) {
        val replyData = model.replyData
        replyLayoutBinding.root.isGone = replyData == null
        if (replyData != null) {
            replyLayoutBinding.replyTitle.text = replyData.name.resolve(context)
            replyLayoutBinding.replySubtitle.text = replyData.content.resolve(context)
            with(replyLayoutBinding.replyAvatar) {
                // The reply avatar and the reply preview are never both shown: a preview hides the
                // avatar, and outside group topics the avatar is always hidden.
                isGone = !isGroupTopic || replyData.preview != null
                if (isVisible) {
                    this.setImage(replyData.avatar, replyData.placeholderAvatar)
                }
            }
            with (replyLayoutBinding.previewImage) {
                isGone = replyData.preview == null
                if (isVisible) {
                    this.setImage(replyData.preview, replyData.previewPlaceholder)
                }
            }
        }
    }

    open fun updateSelection(model: ModelType) {
        val isSelected = selectionTracker.isSelected(model.seq.toLong())
        // Background is reset to null when not selected so a recycled view does not keep the tint.
        itemView.background = if (isSelected) {
            ColorDrawable(context.getColor(R.color.colorAlphaBlue12))
        }else {
            null
        }
        radioButton.isChecked = isSelected
        radioButton.isVisible = selectionTracker.hasSelection()
    }

    open fun updateStatus(model: ModelType) {
        // The status icon shows for own messages, and for any message whose status is an error.
        statusImageView.isGone = !model.isMine && !model.status.isError
        if (statusImageView.isVisible) {
            statusImageView.setImage(model.status.icon)
            statusImageView.imageTintList = ColorStateList.valueOf(model.status.iconTint.resolveColor(statusImageView.context))
        }
    }

    open fun updateTimeOrError(model: ModelType) {
        val errorMsg = model.errorMessage
        // An error message replaces the time and switches the text to the error colour.
        timeOrErrorTextView.text = errorMsg?.resolve(context)
            ?: model.time
        timeOrErrorTextView.setTextColor(
            context.getColor(
                if (errorMsg != null) R.color.statusColorTextError else R.color.textColorSecondary
            )
        )
    }
}
