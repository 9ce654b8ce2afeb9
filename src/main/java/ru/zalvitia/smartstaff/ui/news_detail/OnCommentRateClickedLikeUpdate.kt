/*
 * Writes the chosen rating into the clicked comment locally by publishing a new comments list to
 * the presenter's state flow. The error handler restores this same previousLikesModel, and the
 * success handler replaces the likes with the returned model.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentLikePresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentRating

class OnCommentRateClickedLikeUpdate(
    private val presenter: NewsDetailPresenter,
    private val clickedComment: CommentPresentationModel,
    private val previousLikesModel: CommentLikePresentationModel,
    private val rating: CommentRating
) {

    /**
     * Обновляет локально рейтинг комментария.
     */
    suspend operator fun invoke(collector: FlowCollector<in CommentLikePresentationModel>) {
        val commentsFlow: MutableStateFlow<List<CommentPresentationModel>> = presenter.newsCommentsFlow
        val commentList = commentsFlow.value.toMutableList()
        // The new likes are derived from previousLikesModel, not from whatever likes the current
        // list holds for this comment.
        with(presenter) { commentList.updateComment(clickedComment.copy(
                likes = previousLikesModel.copyAndSetRate(rating)
            )
        ) }
        commentsFlow.value = commentList
    }
}
