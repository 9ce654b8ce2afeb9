/*
 * Defines the contract a presenter uses to drive the topic details screen by pushing one UiState
 * at a time through showUiState. A state is Loading, Error carrying an AppError, or Success
 * carrying the topic info. Dialog contents travel inside Success rather than through separate view
 * calls.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.topic_details.dialog.TopicDetailsOverflowMenuItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicDetailsPresentationModel

interface TopicDetailsView : PresenterView {
    fun showUiState(state: UiState)
    fun generateViewId(): String

    data class DeleteTopicConfirmationDialog(
        val topic: TopicEntity,
        val subscription: SubscriptionEntity
    )

    data class OverflowMenuDialog(
        val items: List<MenuItemPresentationModel<TopicDetailsOverflowMenuItem>>
    )

    sealed interface UiState {
        object Loading : UiState
        /**
         * Both dialog fields default to null, so a Success built with only topicInfo carries no
         * dialog data.
         */
        data class Success(
            val topicInfo: TopicDetailsPresentationModel,
            val deleteTopicConfirmationDialog: DeleteTopicConfirmationDialog? = null,
            val overflowMenuDialog: OverflowMenuDialog? = null
        ) : UiState

        data class Error(
            val error: AppError
        ) : UiState
    }
}
