/*
 * Exposes a flow of network comment lists as a flow of presentation comment lists, with the mapped
 * collector doing the conversion.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class LoadNewsCommentsMappedFlow(
    private val upstream: Flow<List<CommentNetworkModel>>,
    private val receiver: CommentPresentationModel.Companion
) : Flow<List<CommentPresentationModel>> {

    override suspend fun collect(collector: FlowCollector<List<CommentPresentationModel>>) {
        // Each collect call subscribes to upstream afresh through a new wrapping collector.
        upstream.collect(LoadNewsCommentsMappedCollector(collector, receiver))
    }
}
