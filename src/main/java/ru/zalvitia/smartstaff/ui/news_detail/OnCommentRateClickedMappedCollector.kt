/*
 * Lets a downstream collector of like models accept nullable network like models, converting each
 * non-null one.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentLikePresentationModel

class OnCommentRateClickedMappedCollector(
    private val downstream: FlowCollector<CommentLikePresentationModel>,
    private val receiver: CommentLikePresentationModel.Companion
) : FlowCollector<CommentLikeNetworkModel?> {

    override suspend fun emit(value: CommentLikeNetworkModel?) {
        // A null from upstream throws IllegalArgumentException here, which fails the flow instead
        // of emitting.
        val mapped = receiver.fromNotNull(requireNotNull(value))
        downstream.emit(mapped)
    }
}
