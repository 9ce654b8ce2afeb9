package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import kotlinx.coroutines.flow.StateFlow
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.TextMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.utils.InternalLinkMovementMethod
import androidx.recyclerview.selection.SelectionTracker

class TextMessageViewHolder(
    view: View,
    override val isGroupTopic: Boolean,
    override val selectionTracker: SelectionTracker<Long>,
    override val onAvatarClick: (String, View) -> Unit,
    override val onMessageClick: (Int?, View) -> Unit,
    override val onContentClick: (TopicView.ContentMessageType) -> Unit,
    override val isInSelectionModeFlow: StateFlow<Boolean>,
    override val viewLifecycleScope: CoroutineScope,
) : BaseMessageViewHolder<TextMessagePresentationModel, TextMessagePresentationModel.TextMessageChangePayload>(
    view
) {

    private val messageTextView: TextView = view.findViewById(R.id.message_text_view)

    init {
        // Set once per holder, not on each bind, so the margin persists across rebinds.
        timeOrErrorTextView.setMargins(dpToPx(6))
    }

    /**
     * Only this payload type is treated as a change to the text message.
     */
    override fun isMessageChangePayload(payload: Any): Boolean =
        payload is TextMessagePresentationModel.TextMessageChangePayload

    override fun updateMessage(model: TextMessagePresentationModel) {
        super.updateMessage(model)

        if (model.isDrafty) {
            // If drafty is null here, the text is set to null and shows as empty.
            messageTextView.text = model.drafty?.toCharSequence(messageTextView)
            // A new movement method is set on each bind, so a link click reports the seq of the
            // message bound now.
            messageTextView.movementMethod = object : InternalLinkMovementMethod() {
                override fun onLinkClicked(textView: TextView) {
                    // Link clicks go to onMessageClick with the bubble as the view, not the text
                    // view.
                    onMessageClick(model.seq, bubbleLayout)
                }
            }
        } else {
            messageTextView.text = model.content
        }
    }
}
