/*
 * Models the member-list row that offers adding members, tied to one topic string.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.adapter.TopicMembersAdapter

data class AddMemberPresentationModel(
        val topic: String
) : MemberAdapterItemPresentationModel() {
    override val viewType = TopicMembersAdapter.MemberViewType.ADD_MEMBERS

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        if (item !is AddMemberPresentationModel) {
            return false
        }
        // Two add-member rows count as the same item only when their topic strings match; content
        // is then compared by data-class equality.
        return topic == item.topic
    }
}
