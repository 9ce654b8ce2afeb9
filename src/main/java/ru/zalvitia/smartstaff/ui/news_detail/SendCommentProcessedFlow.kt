/*
 * Runs each presentation comment from the upstream flow through the presenter's mention processing
 * before emitting it downstream.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class SendCommentProcessedFlow(
    private val upstream: Flow<CommentPresentationModel>,
    private val presenter: NewsDetailPresenter
) : Flow<CommentPresentationModel> {
    override suspend fun collect(collector: FlowCollector<CommentPresentationModel>) {
        // with(presenter) makes the presenter the implicit receiver, so processMentions is
        // resolved in its scope.
        upstream.collect { value ->
            collector.emit(
                with(presenter) { value.processMentions() }
            )
        }
    }
}
