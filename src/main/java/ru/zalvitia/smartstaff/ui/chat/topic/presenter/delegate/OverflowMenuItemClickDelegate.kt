package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.topic.TopicOverflowMenuProvider

class OverflowMenuItemClickDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val subscriptionFlow: Flow<SubscriptionEntity>,
    private val topicFlow: Flow<TopicEntity>
) : ITopicPresenterDelegate {

    /**
     * This runs synchronously with no catch. If either flow has no value yet, requireNotNull
     * throws IllegalArgumentException straight to the caller.
     */
    fun onOverflowMenuItemClick() {
        val subscription = requireNotNull(subscriptionFlow.replayFirstOrNull())
        val topic = requireNotNull(topicFlow.replayFirstOrNull())
        // Both checks read the same mode independently, so one user may get both, either or
        // neither.
        val isAdmin = subscription.mode.isAllowed('P')
        val showLeave = subscription.mode.isAllowed('O')
        val items = TopicOverflowMenuProvider.provide(
            isAdmin = isAdmin,
            isGroup = topic.isGroup(),
            showLeave = showLeave,
            isPinned = topic.isPinned
        )
        updateIfSuccess(uiStateFlow) { it.copy(
            overflowMenu = TopicView.OverflowMenuDialog(items)
        ) }
    }

}
