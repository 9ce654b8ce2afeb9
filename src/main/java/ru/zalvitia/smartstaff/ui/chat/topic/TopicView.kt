/*
 * Defines the contract between a chat topic screen and its presenter. The presenter pushes a
 * complete UiState through showUiState. The view exposes the selected messages as a Flow of
 * integer lists and supplies generated view ids. UiState is Loading, Error or Success. Success
 * bundles the message list and toolbar with optional parts such as dialogs, clipboard text,
 * mention data, a file to open and voice message state, and the nested types carry the payloads
 * for those parts.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

import android.graphics.Bitmap
import android.net.Uri
import android.view.WindowInsets
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessageAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.message_actions.MessageActionMenuItem
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.topic.TopicOverflowMenuItem
import ru.zalvitia.smartstaff.ui.chat.topic.models.IMentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPresentationModel

interface TopicView : PresenterView {

    fun showUiState(uiState: UiState)

    fun getSelectedMessageFlow(): Flow<List<Int>>

    fun generateViewId(): String

    sealed class UiState {
        /**
         * Every field after messageAdapterItems and toolbarData defaults to null, so a state built
         * from just those two carries no event, dialog or voice state. Because this is a data
         * class, copy() can change one part while keeping the rest.
         */
        data class Success(
            val messageAdapterItems: List<MessageAdapterItemPresentationModel>,
            val toolbarData: ToolbarPresentationModel,
            val uiEvent: UiEvent? = null,
            val deleteTopicConfirmationDialog: DeleteTopicConfirmationDialog? = null,
            val overflowMenuDialog: OverflowMenuDialog? = null,
            val messageActionsMenuDialog: MessageActionsMenuDialog? = null,
            val copyToClipboardData: CopyToClipboardData? = null,
            val replyOrForward: ReplyOrForwardPresentationModel? = null,
            val mentionData: MentionData? = null,
            val isQueuedMessageSelected: Boolean? = null,
            val dataToOpenFile: DataToOpenFile? = null,
            val showDeleteMessagesDialog: DeleteMessagesDialog? = null,
            val voiceMessageState: VoiceMessageState? = null
        ) : UiState()

        /**
         * Loading is a singleton object, so every loading state is the same instance and compares
         * equal.
         */
        object Loading : UiState()

        data class Error(val error: AppError) : UiState()
    }

    /**
     * seqList uses the same Int sequence numbers that MessageActionsMenuDialog.messageSeq and
     * ContentMessageType.File use to identify messages.
     */
    data class DeleteMessagesDialog(
        val seqList: List<Int>
    )

    data class DataToOpenFile(
        val uri: Uri,
        val mime: String,
        val name: String
    )

    /**
     * These subclasses are plain classes, not data classes, so two states with identical values
     * are still unequal unless they are the same instance.
     */
    sealed class VoiceMessageState {
        class PlayRecord(val player: ExoPlayer?, val duration: Long, val preview: List<Int>) : VoiceMessageState()
        /**
         * isReset defaults to false, so callers only pass it when they need the reset variant of a
         * pause.
         */
        class PauseRecord(val player: ExoPlayer?, val isReset: Boolean = false, val duration:Long, val preview:List<Int>) : VoiceMessageState()
        class StopRecording(val duration: Long, val preview:List<Int>) : VoiceMessageState()

        class StartRecording(val startHTime: Long) : VoiceMessageState()
    }

    data class DeleteTopicConfirmationDialog(
        val topic: TopicEntity,
        val subscription: SubscriptionEntity
    )

    /**
     * Every field is nullable with a null default, so one instance can carry just the list, just
     * the visibility flag, or just the text and cursor update. In textAndCursorPair, the Int is
     * paired with the String as a cursor position.
     */
    data class MentionData(
        val mentionList: List<IMentionGroupPresentationModel>? = null,
        val isHideMentionList: Boolean? = null,
        val mentionsListHeight: WindowInsets? = null,
        val ranges: List<IntRange>? = null,
        val textAndCursorPair: Pair<String, Int>? = null
    )

    data class OverflowMenuDialog(
        val items: List<MenuItemPresentationModel<TopicOverflowMenuItem>>
    )

    data class MessageActionsMenuDialog(
        val messageSeq: Int,
        val items: List<MenuItemPresentationModel<MessageActionMenuItem>>
    )

    data class CopyToClipboardData(
        val text: String
    )

    /**
     * MessageCopied, MessagesForwarded, TextNotification and ColleagueNotFound all extend
     * Notification, while Error extends UiEvent directly, so an `is Notification` check separates
     * informational events from errors. Notification and Error are open, so more subclasses can be
     * added.
     */
    sealed class UiEvent {
        open class Notification : UiEvent()
        object MessageCopied : Notification()
        class MessagesForwarded(val topicsCount: Int, val messagesCount: Int) : Notification()
        class TextNotification(val text: TextHolder) : Notification()
        open class Error(val error: AppError) : UiEvent()
        object ColleagueNotFound : Notification()
    }

    sealed class ContentMessageType{
        class Mention(val id:String) : ContentMessageType()
        class Link(val link:String) : ContentMessageType()
        /**
         * The preview bitmap is nullable, while url is always present.
         */
        class Image(val url:String, val preview : Bitmap?) : ContentMessageType()
        class File(val messageSeq : Int) : ContentMessageType()
    }
}
