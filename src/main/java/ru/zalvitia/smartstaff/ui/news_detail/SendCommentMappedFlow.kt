/*
 * Wraps a flow of network comments and turns each one into a presentation model as it arrives. The
 * conversion uses the presenter's comment list as it stands at that moment, not when the flow was
 * built.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class SendCommentMappedFlow(private val upstream: Flow<CommentNetworkModel>, private val presenter: NewsDetailPresenter) : Flow<CommentPresentationModel> {
    override suspend fun collect(collector: FlowCollector<CommentPresentationModel>) {
        // A null comment list is passed to the conversion as an empty list.
        upstream.collect { value ->
            collector.emit(
                CommentPresentationModel.from(
                    value,
                    presenter.newsCommentsFlow.value ?: listOf()
                )
            )
        }
    }
}
