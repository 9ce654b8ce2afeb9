/*
 * Wraps a comment collector so that each incoming BaseResponse goes through handleResponse and the
 * result is forwarded downstream.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

internal class SendCommentMapCollector(
    private val unsafeFlow: FlowCollector<CommentNetworkModel>
) : FlowCollector<BaseResponse<CommentNetworkModel>> {
    override suspend fun emit(value: BaseResponse<CommentNetworkModel>) {
        // Any exception thrown by handleResponse escapes from emit and ends the upstream
        // collection.
        unsafeFlow.emit(value.handleResponse())
    }

}
