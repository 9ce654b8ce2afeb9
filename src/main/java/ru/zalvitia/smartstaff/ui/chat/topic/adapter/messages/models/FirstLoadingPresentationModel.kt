/*
 * Singleton item for the full-screen loading state, shown with the LOADING_FULL view type; any two
 * instances match.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter

object FirstLoadingPresentationModel : MessageAdapterItemPresentationModel() {

    override val viewType = MessagesAdapter.ComplexViewType.LOADING_FULL

    override fun areItemsTheSame(item: DiffableItem) = item is FirstLoadingPresentationModel
}
