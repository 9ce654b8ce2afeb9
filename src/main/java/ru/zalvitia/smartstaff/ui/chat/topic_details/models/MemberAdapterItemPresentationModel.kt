/*
 * Sealed base for every row kind in the topic members list. Subclasses supply a view type and
 * their own identity test, while content comparison and change payloads are shared.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.adapter.TopicMembersAdapter

sealed class MemberAdapterItemPresentationModel : DiffableItem {
    abstract val viewType: TopicMembersAdapter.MemberViewType

    abstract override fun areItemsTheSame(item: DiffableItem): Boolean

    override fun areContentsTheSame(item: DiffableItem): Boolean {
        // Relies on equals: data subclasses compare all constructor fields, and objects compare by
        // identity.
        return this == item
    }

    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        return DiffableItem.DiffItemDefaults.getChangePayload(oldItem, newItem)
    }
}
