/*
 * Opens the delete-topic confirmation. It reads the latest replayed subscription and topic, then
 * stores a dialog holding both in the UI state. It runs synchronously, with no coroutine.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

internal class DeleteTopicDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val subscriptionFlow: SharedFlow<SubscriptionEntity>,
    private val topicFlow: SharedFlow<TopicEntity>
) : ITopicPresenterDelegate {

    fun onDeleteTopicClick() {
        // requireNotNull throws IllegalArgumentException when a flow has nothing replayed yet, so
        // both flows must have emitted before the click is handled.
        val subscription = requireNotNull(subscriptionFlow.replayFirstOrNull())
        val topic = requireNotNull(topicFlow.replayFirstOrNull())
        val stateDeleteTopicConfirmationDialog =
            TopicView.DeleteTopicConfirmationDialog(topic, subscription)
        uiStateFlow.updateIfSuccess {
            it.copy(deleteTopicConfirmationDialog = stateDeleteTopicConfirmationDialog)
        }
    }

}
