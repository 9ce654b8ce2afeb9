/*
 * A single shared item that makes the messages list show its loading row. It matches any other
 * LoadingPresentationModel, and since it is one object, its equality-based content check always
 * succeeds.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter

object LoadingPresentationModel : MessageAdapterItemPresentationModel() {

    override val viewType: MessagesAdapter.ComplexViewType
        get() = MessagesAdapter.ComplexViewType.LOADING

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        return item is LoadingPresentationModel
    }
}
