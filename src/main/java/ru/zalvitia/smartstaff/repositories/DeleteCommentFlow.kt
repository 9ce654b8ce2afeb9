/*
 * Wraps a comment deletion call in a cold flow.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.flow
import ru.zalvitia.smartstaff.data.api.findApi

fun deleteCommentFlow(
    newsId: String,
    commentId: String
) = flow {
    findApi()
        .deleteComment(newsId, commentId)
    // Reached only if deleteComment returns without throwing, so the Unit emission signals that
    // the call completed.
    emit(Unit)
}
