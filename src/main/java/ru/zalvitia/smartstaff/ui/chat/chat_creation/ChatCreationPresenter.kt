/*
 * Turns the new-chat screen's clicks into navigation. The group and bot options go straight to
 * their screens. A colleague click either shows the bound view an error about a missing chat id or
 * opens a one-to-one topic.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation

import kotlinx.coroutines.launch
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

class ChatCreationPresenter : BasePresenter<CreateChatView>() {

    fun onCreateGroupChatClick() {
        RouterHolder.router.navigateTo(Screens.CreateChatGroupSelectionScreen())
    }

    fun onAddBotClick() {
        RouterHolder.router.navigateTo(Screens.ChatBotsScreen())
    }

    fun onColleagueClick(staff: StaffItemPresentationModel) {
        // An empty chat id cannot form a topic id, so the view shows an error instead. Nothing is
        // shown when no view is bound.
        if (staff.chatId.isEmpty()) {
            view?.showErrorSnackbar(
                    AppError.BaseResponseError(
                            "",
                            TextHolder.Resource(R.string.chat_id_not_assigned),
                    )
            )
        } else {
            // Navigation runs in a coroutine on dataScope, not directly in the click handler.
            dataScope.launch { openP2pTopic(staff) }
        }
    }

    private fun openP2pTopic(staff: StaffItemPresentationModel) {
        // A p2p topic id is the colleague's chat id with the "usr" prefix
        val topicId = "usr${staff.chatId}"
        RouterHolder.router.navigateTo(
                Screens.TopicScreen(topicId, ToolbarPreviewPresentationModel.from(staff))
        )
    }

}
