/*
 * Has the presenter process mentions on every comment of each incoming list, then forwards that
 * same list downstream.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class LoadNewsCommentsProcessedCollector(
    private val downstream: FlowCollector<List<CommentPresentationModel>>,
    private val presenter: NewsDetailPresenter
) : FlowCollector<List<CommentPresentationModel>> {

    override suspend fun emit(commentsList: List<CommentPresentationModel>) {
        // processMentions is a member extension of the presenter, so it can only be called inside
        // with(presenter).
        commentsList.forEach { comment ->
            with(presenter) { comment.processMentions() }
        }
        downstream.emit(commentsList)
    }
}
