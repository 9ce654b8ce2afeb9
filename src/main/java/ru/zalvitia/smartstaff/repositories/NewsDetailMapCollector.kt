/*
 * Adapts a collector of news details so that it can receive raw API responses: each response
 * passes through handleResponse, and the result goes to the downstream collector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel

class NewsDetailMapCollector(
    private val downstream: FlowCollector<NewsDetailNetworkModel?>
) : FlowCollector<BaseResponse<NewsDetailNetworkModel?>> {
    override suspend fun emit(value: BaseResponse<NewsDetailNetworkModel?>) {
        // Emits one value for each response received, keeping upstream emission order.
        downstream.emit(value.handleResponse())
    }
}
