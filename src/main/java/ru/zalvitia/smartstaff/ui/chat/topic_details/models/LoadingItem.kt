/*
 * Single shared row model that marks the member list's loading state.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.adapter.TopicMembersAdapter

object LoadingItem : MemberAdapterItemPresentationModel() {
    override val viewType = TopicMembersAdapter.MemberViewType.LOADING

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        if (item !is LoadingItem) {
            return false
        }
        // Any LoadingItem is the same object, so after the type check the viewType comparison
        // always succeeds and returns true.
        return viewType == item.viewType
    }
}
