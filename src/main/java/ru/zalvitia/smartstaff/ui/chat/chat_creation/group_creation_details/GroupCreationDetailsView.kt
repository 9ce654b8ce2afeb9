/*
 * Defines the calls a group creation details presenter makes on its screen: showing errors,
 * getting a view id, submitting list rows, flagging an empty title and showing the selected-member
 * count against a limit.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.IGroupCreationModel

interface GroupCreationDetailsView : PresenterView {
    fun showErrorSnackbar(error: AppError)
    fun generateViewId(): String
    fun submitStaffs(items: List<IGroupCreationModel>)

    fun titleEmpty()
    fun updateStaffLimit(currentSelectedCount: Int, limit: Int)

}
