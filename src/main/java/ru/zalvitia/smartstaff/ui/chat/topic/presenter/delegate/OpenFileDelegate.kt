/*
 * Looks up a message by sequence number and, if its file is ready, writes the file's uri, mime
 * type and name into the UI state as dataToOpenFile. Each call launches its own one-shot flow in
 * dataScope, and failures go to catchLogAndShowEvent.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class OpenFileDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val topic: String,
    private val dataScope: CoroutineScope
) : ITopicPresenterDelegate {
    fun openFile(messageSeq: Int) {
        flow<MessageEntity?> { emit(ChatMessageInteractor(topic).getMessage(messageSeq)) }
            .onEach {
                // A missing message and a message without a file both end here, as an AppError
                // carrying the chat_file_not_found text.
                val file = it?.file
                    ?: throw AppError.BaseResponseError("", TextHolder.Resource(R.string.chat_file_not_found))
                val fileState = file.state
                // Throws IllegalArgumentException unless the file is Ready; the check also
                // smart-casts fileState so that uri can be read below.
                require(fileState is FileStateEntity.Ready)
                uiStateFlow.updateIfSuccess { uiState ->
                    uiState.copy(
                        dataToOpenFile = TopicView.DataToOpenFile(
                            uri = fileState.uri,
                            mime = file.mime,
                            name = file.name
                        )
                    )
                }
            }
            .catchLogAndShowEvent(this)
            .launchIn(dataScope)
    }
}
