/*
 * Drops the given comment from a copy of the presenter's comment list after sending fails.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

suspend fun NewsDetailPresenter.onCommentSendFailed(localComment: CommentPresentationModel, it: Throwable) {
    val comments = newsCommentsFlow.value.toMutableList()
    // Only the first equal element is removed, and a comment that is not present leaves the list
    // unchanged.
    comments.remove(localComment)
    newsCommentsFlow.value = comments
}
