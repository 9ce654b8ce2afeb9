/*
 * Sends chat messages for one topic by handing text, mentions, files, audio or images to
 * ChatMessageSender in coroutines launched on dataScope. Each send reads the pending
 * reply-or-forward selection from the current Success UI state, passes it along, and then clears
 * it from that state. Errors in each send flow go through catchLogAndShowEvent with this delegate.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import android.net.Uri

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.interactors.chat.ChatMessageSender
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class SendMessageDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val dataScope: CoroutineScope,
    private val topic: String,
) : ITopicPresenterDelegate {

    /**
     * Null when the UI state is not Success or there is no reply-or-forward selection; otherwise
     * the selected items unwrapped to their messages.
     */
    private val replyOrForwardMessages: List<MessageEntity>?
        get() = uiStateFlow.value.let { it as? TopicView.UiState.Success }
            ?.replyOrForward
            ?.messages
            ?.let { messages -> messages.map { it.message } }

    /**
     * Falls back to true when there is no Success state or no selection.
     */
    private val isReplay: Boolean
        get() = uiStateFlow.value
            .let { it as? TopicView.UiState.Success }
            ?.replyOrForward
            ?.isReply ?: true

    fun sendMessage(
        rawMessage: String = "",
        mentions: String? = null,
        mentionIdAndRangesMap: Map<String, List<IntRange>>? = null,
        file: ChatFileEntity? = null,
        audio: ChatFileEntity? = null,
        image: ChatFileEntity? = null,
    ) {
        // The work runs later on dataScope, so the reply selection is read when the flow runs, not
        // when sendMessage is called.
        flow {
            ChatMessageSender.enqueueMessages(
                topic = topic,
                rawMessage = rawMessage,
                mentions = mentions,
                mentionIdAndRangesMap = mentionIdAndRangesMap,
                file = file,
                audio = audio,
                image = image,
                messages = replyOrForwardMessages,
                isReplay = isReplay
            )
            // Cleared only after enqueueMessages returns, so a failed enqueue leaves the selection
            // in place.
            uiStateFlow.updateIfSuccess { it.copy(replyOrForward = null) }
            emit(Unit)
        }.catchLogAndShowEvent(this).launchIn(dataScope)
    }

    fun sendFileMessage(uri: Uri) {
        sendMessage(file = ChatFileEntity.fromUri(uri))
    }

    /**
     * Each preview value is narrowed with toByte, so values outside -128..127 wrap, for example
     * 200 becomes -56.
     */
    fun sendAudio(name: String, size: Long, uri: Uri, duration: Long, preview: List<Int>) {
        val audio = ChatFileEntity(
            id = UUID.randomUUID().toString(),
            name = name,
            mime = "audio/m4a",
            size = size,
            state = FileStateEntity.ReadyToUpload(uri),
            duration = duration,
            preview = preview.map { it.toByte() }.toByteArray(),
        )
        sendMessage(rawMessage = audio.name, audio = audio)
    }

    fun sendImageMessages(uris: List<Uri>) {
        // Needed because uris.first() below would throw on an empty list.
        if (uris.isEmpty()) return
        flow {
            emit(
                coroutineScope {
                    // Only the first image carries the reply/forward; the rest are sent without it.
                    launch {
                        ChatMessageSender.sendImageMessages(topic, listOf(uris.first()), replyOrForwardMessages, isReplay)
                        uiStateFlow.updateIfSuccess { it.copy(replyOrForward = null) }
                    }
                    launch {
                        // With a single uri this gets an empty list; coroutineScope waits for both
                        // launches before emitting.
                        ChatMessageSender.sendImageMessages(topic, uris.subList(1, uris.size), null, false)
                    }
                }
            )
        }.catchLogAndShowEvent(this).launchIn(dataScope)
    }
}
