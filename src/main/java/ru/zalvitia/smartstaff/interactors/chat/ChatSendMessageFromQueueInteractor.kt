/*
 * Watches the message queue and sends drafts in the background, keeping at most five in SENDING at
 * once. listenAndSend collects the SENDING and READY_TO_SEND drafts and launches processMessage
 * for each free slot. processMessage sends attachment drafts through sendFileMessage, which may
 * upload the file first, and all other drafts through sendDraftMessage. Both paths end in
 * sendMessage, which moves the draft's queue status through SENDING, then SENT or ERROR. retry
 * puts a failed draft back to READY_TO_SEND, and the running flow then picks it up again.
 */
package ru.zalvitia.smartstaff.interactors.chat

import androidx.core.net.toFile
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.models.CommonDraftMessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.DraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.interactors.chat.models.ForwardedDraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageQueueRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository

object ChatSendMessageFromQueueInteractor {

    suspend fun listenAndSend(): Unit = withContext(Dispatchers.IO) {
        // A SupervisorJob lets one launched send fail without cancelling the other sends in the
        // same scope.
        val workingScope = CoroutineScope(coroutineContext + SupervisorJob())
        // The 500 ms debounce merges a burst of queue changes into one pass, which only sees the
        // latest list.
        ChatMessageQueueRepository.getMessagesFlow(
            MessageStatusEntity.SENDING,
            MessageStatusEntity.READY_TO_SEND
        ).debounce(500L).onEach { messages ->
            val sendingMessages: MutableList<DraftMessage> = mutableListOf()
            val otherMessages: MutableList<DraftMessage> = mutableListOf()
            messages.forEach {
                if (it.status == MessageStatusEntity.SENDING) {
                    sendingMessages += it
                } else {
                    otherMessages += it
                }
            }
            // no more than 5 messages are sent at the same time
            val maxMessagesSize = 5 - sendingMessages.size
            val queueSendingMessagesSize = max(maxMessagesSize, 0)
            // Free slots go to READY_TO_SEND drafts in the order the flow lists them.
            otherMessages.take(queueSendingMessagesSize).forEach {
                processMessage(it, workingScope)
            }
        }.collect()
    }

    private fun processMessage(
        message: DraftMessage,
        workingScope: CoroutineScope,
    ) {
        workingScope.launch {
            when (message) {
                is CommonDraftMessageEntity -> {
                    // Relaunches this same draft in the shared scope; sendFileMessage passes it to
                    // the uploader as onStarted.
                    val retry: () -> Unit = {
                        processMessage(message, workingScope)
                    }
                    // A draft with any attachment goes through the upload path, and the others are
                    // sent as they are.
                    if (message.file != null || message.audio != null || message.image != null)
                        sendFileMessage(message, retry)
                    else
                        sendDraftMessage(message)
                }

                is ForwardedDraftMessage -> {
                    sendDraftMessage(message)
                }
            }
        }
    }

    private suspend fun sendDraftMessage(draftMessage: DraftMessage) = sendMessage(
        tmpId = draftMessage.tmpId,
        topic = draftMessage.topic,
        preSending = {},
        onSent = {}
    )

    /**
     * Sets the draft back to READY_TO_SEND so the listening flow offers it for sending again. A
     * file that failed to upload goes back to ReadyToUpload with the same uri, so the next pass
     * uploads it again.
     */
    fun retry(tmpId: String) {
        ChatMessageQueueRepository.update(tmpId) { draft ->
            when (draft) {
                is CommonDraftMessageEntity -> {
                    // Only one of file, audio or image is reset here, in that order of precedence.
                    val file = (draft.file ?: draft.audio ?: draft.image)?.let { fileEntity ->
                        fileEntity.copy(
                            state = when (val fileState = fileEntity.state) {
                                is FileStateEntity.UploadingError -> {
                                    FileStateEntity.ReadyToUpload(uri = fileState.uri)
                                }
                                else -> fileState
                            }
                        )
                    }
                    // The copied entity goes back only into the slots that were set. Example: an
                    // audio-only draft gets file = null, audio = the reset copy, image = null.
                    draft.copy(
                        status = MessageStatusEntity.READY_TO_SEND,
                    ).copy(
                        file = if (draft.file != null) file else null,
                        audio = if (draft.audio != null) file else null,
                        image = if (draft.image != null) file else null,
                    )
                }
                is ForwardedDraftMessage -> {
                    draft.withStatus(MessageStatusEntity.READY_TO_SEND)
                }
            }
        }
    }

    private suspend fun sendFileMessage(
        draft: CommonDraftMessageEntity,
        restartFunction: () -> Unit,
    ) {
        // Because this is false, the delete in onSent never runs.
        val deleteFileAfterSending = false
        sendMessage(
            tmpId = draft.tmpId,
            topic = draft.topic,
            preSending = {
                try {
                    // Keeps the sending coroutine's context so the uploader's onFailed callback
                    // can cancel this send.
                    val context = coroutineContext
                    // processMessage sends a draft here only when one of these three is non-null,
                    // and it is chosen in the same order of precedence as in retry.
                    val file = (draft.file ?: draft.audio ?: draft.image)!!
                    // A Ready file skips the upload. Any other state throws, and sendMessage logs
                    // that and marks the draft ERROR.
                    when (file.state) {
                        is FileStateEntity.ReadyToUpload -> {
                            // When the upload fails, the draft is removed from the queue and this
                            // coroutine is cancelled instead of being marked ERROR.
                            ChatUploadFileInteractor.upload(
                                onFailed = {
                                    ChatMessageQueueRepository.delete(draft.tmpId)
                                    context.cancel()
                                },
                                onStarted = restartFunction,
                                onProgress = { updatedFile ->
                                    ChatMessageQueueRepository.update(draft.tmpId) { actualMessage ->
                                        (actualMessage as CommonDraftMessageEntity).run {
                                            // Each progress update is written into the latest
                                            // stored message, in the slot picked from the original
                                            // draft, so sendMessage later reads the uploaded
                                            // state.
                                            if (draft.file != null) {
                                                copy(file = updatedFile)
                                            } else {
                                                if (draft.audio != null) {
                                                    copy(audio = updatedFile)
                                                } else {
                                                    copy(image = updatedFile)
                                                }
                                            }
                                        }
                                    }
                                },
                                file = file
                            )
                        }

                        is FileStateEntity.Ready -> {
                            // файл уже готов
                        }

                        else -> throw Exception("не корректный статус файла")
                    }
                } catch (e: CancellationException) {
                    // A cancelled upload removes the draft from the queue. The exception is then
                    // thrown again so the cancellation goes on.
                    ChatMessageQueueRepository.delete(draft.tmpId)
                    throw e
                }
            },
            onSent = {
                val file = (draft.file ?: draft.audio ?: draft.image)!!
                val fileState = file.state as? FileStateEntity.ReadyToUpload
                if (deleteFileAfterSending && fileState != null) {
                    runCatching { fileState.uri.toFile().delete() }
                }
            },
        )
    }

    /**
     * Runs three steps: prepare, send, confirm. A failure in any step is logged, marks the draft
     * ERROR and stops the rest. Cancellation is thrown again at each step, so a cancelled
     * coroutine is never recorded as ERROR.
     */
    private suspend fun sendMessage(
        tmpId: String,
        topic: String,
        preSending: suspend () -> Unit,
        onSent: suspend () -> Unit,
    ) {
        try {
            // SENDING is set before preparing, so the next flow pass counts this draft against the
            // limit of five and no longer treats it as ready.
            ChatMessageQueueRepository.changeStatus(tmpId, MessageStatusEntity.SENDING)
            preSending()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logError(e)
            ChatMessageQueueRepository.changeStatus(tmpId, MessageStatusEntity.ERROR)
            return
        }
        try {
            ChatTopicInteractor.attachToTopicWithSmartLeaving(topic) {
                // The draft is read again from the queue so that file states updated during
                // preSending are sent. If the draft was removed, nothing is sent.
                val draftMessage = ChatMessageQueueRepository.get(tmpId)
                if (draftMessage != null) {
                    ChatMessageRepository.sendMessage(draftMessage)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logError(e)
            ChatMessageQueueRepository.changeStatus(tmpId, MessageStatusEntity.ERROR)
            return
        }
        try {
            // SENT is recorded before onSent runs. A failure in onSent then changes the status to
            // ERROR.
            ChatMessageQueueRepository.changeStatus(tmpId, MessageStatusEntity.SENT)
            onSent()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logError(e)
            ChatMessageQueueRepository.changeStatus(tmpId, MessageStatusEntity.ERROR)
        }
    }

}
