/*
 * Takes the same shape as UpdateNewsDetailLikeMapCollector: each BaseResponse of a news like is
 * passed through handleResponse and the result emitted downstream.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

class UpdateNewsLikeMapCollector(
    private val downstream: FlowCollector<NewsLikeNetworkModel>
) : FlowCollector<BaseResponse<NewsLikeNetworkModel>> {
    override suspend fun emit(value: BaseResponse<NewsLikeNetworkModel>) {
        // One response in gives one emit to downstream.
        downstream.emit(value.handleResponse())
    }
}
