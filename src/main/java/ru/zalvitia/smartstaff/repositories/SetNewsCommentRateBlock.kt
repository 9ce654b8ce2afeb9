/*
 * Sends a rating value for one comment of a news item through the API returned by findApi and
 * emits the response into the receiving collector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel

internal suspend fun FlowCollector<BaseResponse<CommentLikeNetworkModel>>.emitNewsCommentRate(
    newsId: String,
    commentId: String,
    value: Int
) {
    val api = findApi()
    val response = api.setNewsCommentRate(
        newsId,
        commentId,
        value
    )

    // The response goes out still wrapped in BaseResponse, so checking or unwrapping it is left to
    // whatever collects this flow.
    emit(response)
}
