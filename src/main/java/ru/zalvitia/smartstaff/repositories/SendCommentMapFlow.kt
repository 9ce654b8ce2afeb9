/*
 * Adapts a flow of BaseResponse into a flow of comments by collecting the wrapped flow through a
 * SendCommentMapCollector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

private class SendCommentMapFlow(private val transformed: Flow<BaseResponse<CommentNetworkModel>>) :
    Flow<CommentNetworkModel> {
    override suspend fun collect(collector: FlowCollector<CommentNetworkModel>) {
        // Each call to collect starts a new collection of transformed.
        transformed.collect(SendCommentMapCollector(collector))
    }

}
