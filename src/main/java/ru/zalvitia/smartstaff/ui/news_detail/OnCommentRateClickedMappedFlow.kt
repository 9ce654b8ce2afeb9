/*
 * Turns a flow of nullable network like models into a flow of presentation like models. Collection
 * goes upstream through the mapped collector, so a null element ends collection with an exception.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentLikePresentationModel

class OnCommentRateClickedMappedFlow(
    private val upstream: Flow<CommentLikeNetworkModel?>,
    private val receiver: CommentLikePresentationModel.Companion
) : Flow<CommentLikePresentationModel> {

    override suspend fun collect(collector: FlowCollector<CommentLikePresentationModel>) {
        upstream.collect(OnCommentRateClickedMappedCollector(collector, receiver))
    }
}
