/*
 * Singleton item shown when the message list is empty; as an object, only one instance exists, so
 * any two of these match.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter

object EmptyListPresentationModel : MessageAdapterItemPresentationModel() {

    override val viewType = MessagesAdapter.ComplexViewType.EMPTY_LIST

    override fun areItemsTheSame(item: DiffableItem) = item is EmptyListPresentationModel
}
