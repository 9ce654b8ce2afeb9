/*
 * Lets a downstream collector of presentation comments collect lists of network comments by
 * converting each list as it arrives.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class LoadNewsCommentsMappedCollector(
    private val downstream: FlowCollector<List<CommentPresentationModel>>,
    private val receiver: CommentPresentationModel.Companion
) : FlowCollector<List<CommentNetworkModel>> {

    override suspend fun emit(value: List<CommentNetworkModel>) {
        // The whole list is converted in one call, and one mapped list is emitted for each
        // upstream list.
        val mapped = receiver.from(value)
        downstream.emit(mapped)
    }
}
