/*
 * Adapts a collector of comment lists so that it can receive raw API responses: each response
 * passes through handleResponse, and the result goes to the downstream collector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

class NewsCommentsMapCollector(
    private val downstream: FlowCollector<List<CommentNetworkModel>?>
) : FlowCollector<BaseResponse<List<CommentNetworkModel>?>> {
    override suspend fun emit(value: BaseResponse<List<CommentNetworkModel>?>) {
        // Forwards one value for each response received, keeping upstream emission order.
        downstream.emit(value.handleResponse())
    }
}
