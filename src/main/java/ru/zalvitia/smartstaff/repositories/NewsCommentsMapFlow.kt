/*
 * Turns a flow of comment API responses into a flow of comment lists by wrapping each collector in
 * NewsCommentsMapCollector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

class NewsCommentsMapFlow(
    private val upstream: Flow<BaseResponse<List<CommentNetworkModel>?>>
) : Flow<List<CommentNetworkModel>?> {
    /**
     * Nothing runs until collect is called, and each call collects the upstream once.
     */
    override suspend fun collect(collector: FlowCollector<List<CommentNetworkModel>?>) =
        upstream.collect(NewsCommentsMapCollector(collector))
}
