/*
 * Base of every item type the messages adapter shows. Each subtype supplies its view type and its
 * identity rule, while contents are compared by equals.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter

sealed class MessageAdapterItemPresentationModel : DiffableItem {
    abstract val viewType: MessagesAdapter.ComplexViewType

    override fun areContentsTheSame(item: DiffableItem): Boolean {
        return this == item
    }

    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        return super<DiffableItem>.getChangePayload(oldItem, newItem)
    }
}
