/*
 * Appends the sent comment to a copy of the comment list, then resets the comment input on the
 * view.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

suspend fun NewsDetailPresenter.onCommentSent(localComment: CommentPresentationModel) {
    val comments = newsCommentsFlow.value.toMutableList()
    comments.add(localComment)
    newsCommentsFlow.value = comments

    // Both view calls are skipped when no view is attached.
    view?.clearCommentsEditText()
    view?.finishEnter()
}
