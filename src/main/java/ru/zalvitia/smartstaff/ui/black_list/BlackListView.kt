/*
 * Declares what the blacklist presenter calls on its view: replacing the user list, showing one of
 * four screen states, and showing a dialog to confirm deletion.
 */
package ru.zalvitia.smartstaff.ui.black_list

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel

interface BlackListView : PresenterView {
    fun generateViewId(): String

    fun updateBlockedUsers(blockedUsers: List<BlockedUserPresentationModel>)

    fun showState(state: State)

    fun showDeleteBlockedUserDialog(blockedUser: BlockedUserPresentationModel)

    sealed class State {
        object Loading : State()
        object Success : State()
        object Empty : State()
        // Only Error carries data, the AppError built from the failure.
        data class Error(val error: AppError) : State()
    }
}
