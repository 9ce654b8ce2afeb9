/*
 * Callbacks the edit-group presenter calls. Every method except generateViewId has an empty
 * default, so a view overrides only the ones it needs.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.edit_group

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.IGroupCreationModel

interface GroupEditDetailsView : PresenterView {

    fun setLoading(isLoading: Boolean) {}

    fun submitStaffs(items: List<IGroupCreationModel>) {}

    fun generateViewId(): String

    fun showError() {}
    fun titleEmpty() {}
}
