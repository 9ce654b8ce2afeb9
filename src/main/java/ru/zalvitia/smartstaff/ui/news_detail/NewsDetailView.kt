/*
 * Contract through which the presenter drives the news detail screen: screen state, the article
 * with its likes, views and comments, the comment field, the mention list, the like buttons and
 * snackbars. The presenter pushes data in through the update calls and collects
 * webViewLoadingSubject to learn when the article's web view has finished.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.view.WindowInsets
import kotlinx.coroutines.flow.MutableSharedFlow
import news.NewsCommentsInfoDbModel
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel
import kotlin.ranges.IntRange

interface NewsDetailView : PresenterView {

    /**
     * Loading at start and on each detail load. Success once the detail arrives or the web view
     * signals it has loaded. Error carries the AppError to show.
     */
    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }

    fun updateState(state: State)
    /**
     * isFlyingAnimationRunning tells the view whether the flying like animation started by the
     * presenter is still playing.
     */
    fun updateNewsDetail(
        newsDetail: NewsDetailNetworkModel,
        newsBaseUrl: String,
        isFlyingAnimationRunning: Boolean
    )

    /**
     * Called up to twice per like: first with a locally flipped model, then with the server's
     * model or the restored one.
     */
    fun updateNewsDetailLikes(
        likesModel: NewsLikeNetworkModel,
        isFlyingAnimationRunning: Boolean
    )

    fun updateNewsDetailViews(newsViews: NewsViewsNetworkModel)
    fun updateNewsDetailComments(commentsModel: NewsCommentsInfoDbModel)
    fun replyComment(authorName: String)
    fun updateCommentText(text: String, newCursorPosition: Int)
    fun finishEnter()
    fun clearCommentsEditText()
    fun suggestEnterLoginOrName()
    fun showReviewDialog()
    fun hideKeyboard()
    fun changeLikeButtonVisibility(isVisible: Boolean)
    fun recalculateMentionsListHeight(insets: WindowInsets)

    fun updateComments(comments: List<CommentPresentationModel>)

    fun scrollToComments()

    fun generateViewId(): String

    fun highlightCommentText(ranges: List<IntRange>)

    fun addListenerWhenContentIsScrolledToEnd()

    fun removeListenerWhenContentIsScrolledToEnd()

    fun updateMentions(mentions: List<IMentionModel>, isLoading: Boolean)

    fun hideMentionsList()

    fun changeDetailsLikeActiveState(isActive: Boolean)

    fun changeCommentLikeActiveState(isActive: Boolean)

    fun showCommentDeletedSnackbar()

    fun showReportMenu(view: View, comment: CommentPresentationModel)

    fun runFlyingLikeAnimation(duration: Long)

    /**
     * Показываем снэкбар с сообщением об ошибке
     */
    fun showSnackbar(appError: AppError)

    /**
     * Показываем снэкбар о том, что коллега не найден
     */
    fun showColleagueNotFound()

    fun showMentionsNotFound()

    fun showMentionsLoading()

    /**
     * The presenter debounces this flow and sets Success on each emission, so emitting is how the
     * view reports that the article has finished loading.
     */
    val webViewLoadingSubject: MutableSharedFlow<Unit>

    companion object {
        const val TOAST_TYPE_ANY = 0
        const val TOAST_TYPE_UNATHORIZED = 1
        const val TOAST_TYPE_COMMENT_DELETED = 2
    }
}
