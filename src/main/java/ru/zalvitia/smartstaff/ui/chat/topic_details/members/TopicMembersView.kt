/*
 * Contract the presenter drives: it receives member lists or an error signal, and the view
 * supplies an id string.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.members

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.MemberAdapterItemPresentationModel

interface TopicMembersView : PresenterView {
    fun generateViewId(): String
    fun showMembers(members: List<MemberAdapterItemPresentationModel>)
    fun showError()
}
