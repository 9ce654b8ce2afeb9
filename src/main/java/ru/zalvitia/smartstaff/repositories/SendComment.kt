/*
 * Calls the comment-sending API and emits its BaseResponse without unwrapping it, with the flag
 * choosing the endpoint.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.SendCommentRequestModel

private suspend fun FlowCollector<BaseResponse<CommentNetworkModel>>.sendComment(
    newCommentsEnabled: Boolean,
    newsId: String,
    body: SendCommentRequestModel
) {
    // A false flag uses sendComment and a true flag uses sendCommentV6, and both take the same
    // newsId and body.
    val sendComment = if (!newCommentsEnabled)
        findApi().sendComment(newsId, body)
    else findApi().sendCommentV6(newsId, body)
    emit(sendComment)
}
