/*
 * Adapts a collector of CommentLikeNetworkModel so it can receive BaseResponse values: each
 * incoming response passes through handleResponse and only the result reaches downstream.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel

class SetNewsCommentRateMapCollector(
    private val downstream: FlowCollector<CommentLikeNetworkModel>
) : FlowCollector<BaseResponse<CommentLikeNetworkModel>> {
    override suspend fun emit(value: BaseResponse<CommentLikeNetworkModel>) {
        // Exactly one downstream emit follows each upstream response.
        downstream.emit(value.handleResponse())
    }
}
