/*
 * Handles a successful comment rating. It writes the returned likes model into the clicked comment
 * within the presenter's comments state flow, then records an analytics event for the resulting
 * state. The same state flow is also written by the local like update and the error handler.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentLikePresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentRating

class OnCommentRateClickedAnalytics(
    private val presenter: NewsDetailPresenter,
    private val clickedComment: CommentPresentationModel
) {

    /**
     * При оценивании комментария отсылает:
     *      {
     *          "name": "одобрение комментариев",
     *          "params": {"state"="like"|"dislike"|"none"}
     *      }
     *
     * Используется как обработчик результата успешного выполнения лямбда-функции из метода onCommentRateClicked.
     */
    suspend operator fun invoke(it: CommentLikePresentationModel) {
        val commentsFlow: MutableStateFlow<List<CommentPresentationModel>> = presenter.newsCommentsFlow
        // The mutable copy is edited and then assigned back. StateFlow compares the new value with
        // the old one, so assigning the same list instance after changing it in place would not
        // emit a new state.
        val commentList = commentsFlow.value.toMutableList()
        with(presenter) { commentList.updateComment(clickedComment.copy(
                likes = it
            )
        ) }
        commentsFlow.value = commentList

        val state = when (it.rating) {
            CommentRating.LIKE -> CommentRating.LIKE.name.lowercase()
            CommentRating.DISLIKE -> CommentRating.DISLIKE.name.lowercase()
            else -> "none"
        }

        presenter.addAnalyticEvent(
            name = "одобрение комментариев",
            data = hashMapOf(
                "state" to state
            )
        )
    }
}
