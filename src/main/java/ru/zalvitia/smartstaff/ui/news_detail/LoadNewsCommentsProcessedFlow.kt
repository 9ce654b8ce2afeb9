/*
 * Wraps a flow of presentation comment lists so every list goes through the processed collector
 * before it reaches the caller.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class LoadNewsCommentsProcessedFlow(
    private val upstream: Flow<List<CommentPresentationModel>>,
    private val presenter: NewsDetailPresenter
) : Flow<List<CommentPresentationModel>> {

    override suspend fun collect(collector: FlowCollector<List<CommentPresentationModel>>) {
        upstream.collect(LoadNewsCommentsProcessedCollector(collector, presenter))
    }
}
