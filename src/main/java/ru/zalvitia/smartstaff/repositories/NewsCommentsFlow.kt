/*
 * Loads a news item's comments in a cold flow, choosing one of two API calls by a flag and
 * emitting the single response.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

fun newsCommentsFlow(
    newCommentsEnabled: Boolean,
    newsDetailId: String
): Flow<BaseResponse<List<CommentNetworkModel>>> = flow {
    // Both branches give the same response type, so the flag changes only which endpoint is
    // called.
    val response = if (!newCommentsEnabled) {
        findApi().getComments(newsDetailId)
    } else {
        findApi().getCommentsV6(newsDetailId)
    }
    emit(response)
}
