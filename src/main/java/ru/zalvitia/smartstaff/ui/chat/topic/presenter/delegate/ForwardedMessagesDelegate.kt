/*
 * Loads a set of forwarded messages together with their staff records and shows them in the topic
 * screen's UI state as a forward preview. Loading waits until the screen content is first reported
 * as shown, runs once, and any failure goes through catchLogAndShowEvent. The delegate also turns
 * selected message numbers into a navigation screen and offers a check that forwarded messages
 * share one topic.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import app.localdb.StaffDbModel
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.chat.common.delegate.presenter.ErrorsDelegate
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

class ForwardedMessagesDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val isScreenContentShowed: Flow<Boolean>,
    private val topic: String,
    private val staffForTopicRepository: StaffForTopicRepository,
    private val viewScope: CoroutineScope,
    private val forwardedMessages: List<MessageCoordsEntity>,
) : ITopicPresenterDelegate {

    /**
     * Set to true once a load result arrives and checked before starting the pipeline, so a later
     * call does not reload messages that were already loaded.
     */
    private val isCollected = MutableStateFlow(false)

    /**
     * Builds the preview from the map's values in the map's iteration order; the keys are not used
     * here.
     */
    private fun showForwardedMessages(messages: Map<Int, Pair<MessageEntity, StaffDbModel?>>) {
        uiStateFlow.updateIfSuccess {
            it.copy(
                replyOrForward = ReplyOrForwardPresentationModel.createForward(
                    messages.values.map { (message, staff) ->
                        MessageWithStaffPresentationModel(message, staff)
                    },
                ),
            )
        }
    }

    fun collectForwardedMessagesFlow() {
        // An empty list starts no load, which also keeps the first() call below from failing.
        if (forwardedMessages.isNotEmpty() && !isCollected.value) {
            isScreenContentShowed
                .filter { it }
                .take(1)
                .map {
                    val messagesSeq = forwardedMessages.map { it.seq }
                    // Uses only the first message's topic for the whole batch, which is consistent
                    // when requireTheSameTopic has passed for this list.
                    val messageInteractor = ChatMessageInteractor(forwardedMessages.first().topic)
                    messageInteractor.getMessagesWithStaff(
                        ids = messagesSeq,
                        staffForTopicRepository = staffForTopicRepository,
                    )
                }
                .onEach { map ->
                    isCollected.value = true
                    // Some of the forwarded messages could not be loaded
                    if (map.size < forwardedMessages.size) {
                        // Throwing here skips showForwardedMessages, so the error goes to
                        // catchLogAndShowEvent, while isCollected has already been set to true.
                        ErrorsDelegate.throwMessageNotExists()
                    }
                    showForwardedMessages(map)
                }
                .catchLogAndShowEvent(this)
                .launchIn(viewScope)
        }
    }

    fun onMessageForwardClick(
        messageSeqList: List<Int>,
        factory: (messages: List<MessageCoordsEntity>) -> Screen
    ) {
        // Each number is paired with this delegate's topic; for example, [5, 7] becomes [(topic,
        // 5), (topic, 7)].
        RouterHolder.router.navigateTo(factory(messageSeqList.map { MessageCoordsEntity(topic, it) }))
    }

    companion object {
        fun requireTheSameTopic(forwardedMessages: List<MessageCoordsEntity>) {
            // An empty list or a single topic passes; topics [a, a, b] give 2 distinct values and
            // throw IllegalArgumentException.
            require(forwardedMessages.map { it.topic }.distinct().size < 2) {
                "Messages should be from the same topic"
            }
        }
    }
}
