/*
 * Turns a flow of comment-rating responses into a flow of plain CommentLikeNetworkModel values; no
 * work starts until collect, which then drives the upstream flow.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel

class SetNewsCommentRateMapFlow(
    private val upstream: Flow<BaseResponse<CommentLikeNetworkModel>>
) : Flow<CommentLikeNetworkModel> {
    override suspend fun collect(collector: FlowCollector<CommentLikeNetworkModel>) {
        // A new SetNewsCommentRateMapCollector is built for each collect call, so separate
        // collectors never share one adapter or its downstream.
        upstream.collect(
            SetNewsCommentRateMapCollector(collector)
        )
    }
}
