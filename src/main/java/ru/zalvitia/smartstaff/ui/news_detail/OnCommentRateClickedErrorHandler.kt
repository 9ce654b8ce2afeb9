package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentLikePresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

class OnCommentRateClickedErrorHandler(
    private val presenter: NewsDetailPresenter,
    private val clickedComment: CommentPresentationModel,
    private val previousLikesModel: CommentLikePresentationModel
) {

    /**
     * В случае ошибки при оценивании комментария, оставляет прошлое значение рейтинга
     * и показывает пользователю сообщение об ошибке.
     *
     * Используется как обработчик результата возникновения ошибки лямбда-функции из метода onCommentRateClicked.
     */
    suspend operator fun invoke(e: FlowCollector<in CommentLikePresentationModel>, it: Throwable) {
        // Here e is the flow collector and it is the failure. Both are passed to logError.
        logError(e, it)
        val commentsFlow: MutableStateFlow<List<CommentPresentationModel>> = presenter.newsCommentsFlow
        val commentList = commentsFlow.value.toMutableList()
        // The old rating is restored before the error is emitted, so the list is already rolled
        // back when the message is shown.
        with(presenter) { commentList.updateComment(clickedComment.copy(
                likes = previousLikesModel
            )
        ) }
        commentsFlow.value = commentList
        presenter.toastThrowableMessageFlow.emit(it)
    }
}
