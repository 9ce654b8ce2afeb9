/*
 * Appends one comment by copying the presenter's current comment list, adding to the copy and
 * assigning it back.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

suspend fun NewsDetailPresenter.addCommentFromFlow(it: CommentPresentationModel) {
    val comments = newsCommentsFlow.value.toMutableList()
    comments.add(it)
    newsCommentsFlow.value = comments
}
