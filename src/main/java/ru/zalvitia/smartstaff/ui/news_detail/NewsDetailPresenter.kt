/*
 * Drives the news detail screen. At construction it loads the article, its comments and the portal
 * base URL into state flows. Once a view is bound, it subscribes to those flows and hands each
 * change to the view. Comment list edits go through applyChanges and applyChangesForItemId: local
 * changes are shown at once, then replaced by the server result or rolled back on failure. While
 * the comment load is collected, the list is filtered against the block lists. Typed text feeds a
 * debounced mention search; picked mentions are kept in selectedMentions and turned into hypertext
 * on send, while likes, views, sharing, swipes and analytics are side actions started from view
 * callbacks.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.net.Uri
import android.view.View
import android.view.WindowInsets
import coil.request.ImageRequest
import features.FeatureToggles
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import news.NewsCommentsInfoDbModel
import presentation.UserEntity
import app.state.AppState
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.throttleFirst
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.BlackListInteractor
import ru.zalvitia.smartstaff.interactors.colleagues_mention.MentionInteractor
import ru.zalvitia.smartstaff.interactors.colleagues_mention.MentionsLoadingState
import ru.zalvitia.smartstaff.interactors.colleagues_mention.SearchQuery
import ru.zalvitia.smartstaff.interactors.news.NewsInteractor
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.repositories.NewsRepository
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.news_detail.adapters.CommentAction
import ru.zalvitia.smartstaff.ui.news_detail.adapters.SwipeState
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentLikePresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentRating
import ru.zalvitia.smartstaff.ui.news_detail.models.NewsAuthorPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionModel
import ru.zalvitia.smartstaff.utils.DrawableFileSaver
import ru.zalvitia.smartstaff.utils.delegates.MentionDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class NewsDetailPresenter(val newsArticleId: String) : BasePresenter<NewsDetailView>() {

    private val router = RouterHolder.router
    private val newsInteractor = NewsInteractor()
    private val mentionsInteractor = MentionInteractor()
    private val blockedListIntercator = BlackListInteractor()
    /**
     * Mentions picked from the suggestion list, keyed by login. insertMention adds them,
     * findMentionRangesForHighligthing drops any whose key no longer appears in the text, and
     * sendComment uses the rest to turn mentions into hypertext.
     */
    private val selectedMentions = ConcurrentHashMap<String, MentionModel>()

    private var isMentionFeatureEnabled = false
    private var isNewCommentsV6Enabled = false
    @Volatile
    private var isFlyingAnimationRunning = false
    /**
     * The comment whose swipe menu is open. Block actions and getSwipedCommentAuthor act on it,
     * and closeCommentItem clears it.
     */
    private var swipedCommentItem: CommentPresentationModel? = null

    /**
     * Set when the article is shared; bind then asks the view to show the review dialog.
     */
    private var shouldShowReviewDialog = false

    /**
     * State flows keep their latest value, so a view bound later still receives the current state,
     * detail and comments when it subscribes.
     */
    private val newsDetailStateFlow = MutableStateFlow<NewsDetailView.State>(NewsDetailView.State.Loading)
    private val newsDetailFlow = MutableStateFlow<NewsDetailNetworkModel?>(null)
    internal val newsCommentsFlow = MutableStateFlow<List<CommentPresentationModel>>(emptyList())
    private val newsBaseUrlFlow = MutableStateFlow<String?>(null)
    /**
     * These shared flows have no replay, so anything emitted while no view subscription is active
     * is dropped, for example an error raised before bind.
     */
    internal val newsDetailViewsFlow = MutableSharedFlow<NewsViewsNetworkModel>()
    private val newsDetailCommentsFlow = MutableSharedFlow<NewsCommentsInfoDbModel>()
    /**
     * Every throwable sent here is turned into an AppError and shown as a snackbar by
     * subscribeToastMessages.
     */
    internal val toastThrowableMessageFlow = MutableSharedFlow<Throwable>()
    private var openColleagueByIdFlow = MutableSharedFlow<String>()
    /**
     * Current mention query. An empty input hides the suggestion list in collectMentions.
     */
    private val mentionsSearchFlow = MutableStateFlow(SearchQuery(""))
    private val commentTextFlow = MutableStateFlow("")
    private val isCommentFocusedFlow = MutableStateFlow(false)
    private val mentionDelegate = MentionDelegate
    private val insetsFlow = MutableStateFlow<WindowInsets?>(null)

    /**
     * Latest state received from the mention search pipeline.
     */
    private var currentMentionsState = MentionsLoadingState(emptyList(), false, false)
    /**
     * Comment chosen via REPLY; sendComment checks it to decide whether a new comment is a reply.
     */
    private var parentCommentForReply : CommentPresentationModel? = null
    /**
     * Guards onScrolledToEnd, so the scroll path sends the viewed mark at most once per presenter.
     */
    private var isOnNewsViewedInvoked = false
    /**
     * Collector of the comment load, kept so that a reload can cancel the previous one first.
     */
    private var newsCommentsJob: Job? = null

    init {
        // The toggles must be read first: loadNewsComments passes isNewCommentsV6Enabled to the
        // repository, and the comment mapping checks isMentionFeatureEnabled.
        checkIsMentionsFeatureEnabled()
        loadNewsDetail()
        loadNewsComments()
        loadNewsBaseUrlSubject()
    }

    /**
     * Edits a mutable copy of the list and assigns it back synchronously. The new value is visible
     * as soon as the call returns, and observers get a new list instance.
     */
    private fun MutableStateFlow<List<CommentPresentationModel>>.applyChanges(
        action: (MutableList<CommentPresentationModel>) -> Unit
    ) {
        val commentsList = this.value.toMutableList()
        action(commentsList)
        this.value = commentsList
    }

    /**
     * Changes one comment by id. The action works on copy() of the item, and that copy replaces
     * the item in a copied list; a missing id changes nothing. The new list is emitted in a
     * coroutine on viewScope, so the flow value is not yet updated when this returns.
     */
    private fun MutableStateFlow<List<CommentPresentationModel>>.applyChangesForItemId(
        itemId: String,
        action: (CommentPresentationModel) -> Unit
    ) {
        val commentsList = this.value.toMutableList()
        val index = commentsList.indexOfFirst {
            it.id == itemId
        }

        if (index >= 0) {
            val comment = commentsList[index].copy()
            action(comment)
            commentsList[index] = comment

            viewScope.launch {
                this@applyChangesForItemId.emit(commentsList)
            }
        }
    }

    /**
     * Replaces the element whose id equals id, which defaults to the new comment's own id.
     * sendComment passes the placeholder's id so the server's comment takes its slot; with no
     * match the list is unchanged.
     */
    internal fun MutableList<CommentPresentationModel>.updateComment(newComment: CommentPresentationModel, id: String = newComment.id) {
        val index = indexOfFirst { it.id == id }
        if (index >= 0) {
            this[index] = newComment
        }
    }

    /**
     * Builds the optimistic like state by flipping the user's like and moving the count by one.
     * For example, count 5 with isUserLike false gives isUserLike true and count 6; the reverse
     * case gives 4.
     */
    private fun copyAndSwitchLike(likeModel: NewsLikeNetworkModel): NewsLikeNetworkModel {
        val isUserLike = likeModel.isUserLike.not()

        val currentCount = likeModel.count
        val count = if (isUserLike) {
            currentCount + 1
        } else {
            currentCount - 1
        }

        return likeModel.copy(
            isUserLike = isUserLike,
            count = count
        )
    }

    /**
     * The accepted portal URL goes into newsBaseUrlFlow; subscribeNewsDetail waits until both it
     * and the detail are non-null.
     */
    private fun loadNewsBaseUrlSubject() {
        viewScope.launch {
            val url = PortalsRepository.getAcceptedPortalUrl()
            newsBaseUrlFlow.emit(url)
        }
    }

    /**
     * Hides the keyboard before the colleague screen is pushed.
     */
    fun openColleagueScreen(colleagueId: String) {
        view?.hideKeyboard()
        router.show(Screens.ColleagueScreen(colleagueId))
    }

    private fun subscribeToastMessages() {
        toastThrowableMessageFlow
            .onEach {
                val error = AppError.ErrorFactory.fromThrowableOrDefault(it, null)
                view?.showSnackbar(error)
            }.catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }.launchIn(viewScope)
    }

    /**
     * Called from the view's scroll-to-end listener. The flag is set right after the first call,
     * so later scrolls send nothing.
     */
    fun onScrolledToEnd() {
        if (isOnNewsViewedInvoked.not()) {
            sendNewsDetailIsViewed()
            isOnNewsViewedInvoked = true
        }
    }

    /**
     * Skips the request when the detail or its views block is missing, or when the user has
     * already viewed the article. The delay is given in seconds, so delaySeconds 2 waits 2000 ms
     * on ioDispatcher before the request. The result goes to newsDetailViewsFlow, and failures are
     * only logged.
     */
    private fun sendNewsDetailIsViewed(delaySeconds: Long = 0) {
        val newsDetail = newsDetailFlow.value ?: return
        val views = newsDetail.views ?: return
        if (views.isUserViewed) {
            return
        }

        dataScope.launch {
            flow {
                delay(delaySeconds * 1000)
                emit(sendNewsDetailIsViewedBlock())
            }
                .flowOn(ioDispatcher)
                .onEach { newsDetailViews ->
                    sendNewsDetailIsViewedAction(newsDetailViews)
                }
                .catch { error ->
                    logError(throwable = error)
                }
                .collect()
        }
    }

    /**
     * Asks NewsRepository to mark this article as viewed and returns the views model it gives
     * back.
     */
    internal suspend fun sendNewsDetailIsViewedBlock(): NewsViewsNetworkModel =
        NewsRepository.sendNewsDetailIsViewed(newsArticleId)

    internal suspend fun sendNewsDetailIsViewedAction(views: NewsViewsNetworkModel) {
        newsDetailViewsFlow.emit(views)
    }

    /**
     * onStart sets Loading before each load. flowOn only moves the operators above it, so adding
     * the article's persons to the mention candidates runs on ioDispatcher, while publishing the
     * detail and Success runs in dataScope's context. Any failure becomes an Error state, and each
     * call starts a new collector in dataScope.
     */
    private fun loadNewsDetail() {
        NewsRepository.getNewsDetail(newsArticleId)
            .onStart {
                newsDetailStateFlow.value = NewsDetailView.State.Loading
            }
            .onEach { detailsNetworkModel ->
                val authors = detailsNetworkModel.persons
                authors.forEach { item ->
                    val mentionModel = MentionModel.from(item)
                    mentionsInteractor.mentionsSet.add(mentionModel)
                }
            }
            .flowOn(ioDispatcher)
            .onEach { detailsNetworkModel ->
                newsDetailFlow.emit(detailsNetworkModel)
                newsDetailStateFlow.value = NewsDetailView.State.Success
            }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
                val error = AppError.ErrorFactory.fromThrowableOrDefault(it, null)
                newsDetailStateFlow.value = NewsDetailView.State.Error(error)
            }
            .launchIn(dataScope)
    }

    /**
     * Started from bind and collected in viewScope. It relays the comment info from the repository
     * to newsDetailCommentsFlow, which subscribeCommentsInfo hands to the view.
     */
    private fun observeCommentsInfo() {
        NewsRepository.getCommentsForNews(newsArticleId)
            .flowOn(ioDispatcher)
            .onEach { newsCommentsInfo -> newsDetailCommentsFlow.emit(newsCommentsInfo) }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    /**
     * Cancelling the earlier job stops the previous comment pipeline, including its block-list
     * filtering, so reloadData keeps a single collector. Comment authors become mention
     * candidates, and items are mapped to presentation models with mentions processed on
     * ioDispatcher, then filtered. Errors are logged and shown as a snackbar.
     */
    private fun loadNewsComments() {
        newsCommentsJob?.cancel()
        newsCommentsJob = NewsRepository.getNewsComments(newsArticleId, isNewCommentsV6Enabled)
            .onEach { commentsList ->
                val authors = commentsList.mapNotNull { it.author }
                authors.forEach { item ->
                    val mentionModel = MentionModel.from(item)
                    mentionsInteractor.mentionsSet.add(mentionModel)
                }
            }
            .map { items -> CommentPresentationModel.from(items) }
            .map { commentsList ->
                commentsList.map { comment -> comment.processMentions() }
            }
            .flowOn(ioDispatcher)
            .onEach { commentsList -> filterComments(commentsList) }
            .catch { throwable ->
                this@NewsDetailPresenter.logError(throwable = throwable)
                toastThrowableMessageFlow.emit(throwable)
            }.launchIn(dataScope)
    }

    private suspend fun filterComments(commentList: List<CommentPresentationModel>) {
        // This combine stays collected while the block lists emit: the loaded comments are
        // filtered first, then the current list, with comments sent or deleted since, whenever a
        // comment or user is blocked. The calling onEach suspends here until the combine completes.
        var loadedList: List<CommentPresentationModel>? = commentList
        combine(
            blockedListIntercator.getBlockedCommentsFlow(),
            blockedListIntercator.getBlockedUsersFlow(),
        ) { blockedCommentIds, blockedUsersIds ->
            newsCommentsFlow.value = (loadedList ?: newsCommentsFlow.value).filter {
                val itemAuthorId = it.author?.id
                val replyAuthorId = it.parentComment?.author?.id
                (blockedCommentIds.contains(it.id).not() &&
                        (itemAuthorId == null || blockedUsersIds.contains(itemAuthorId).not()) &&
                        (replyAuthorId == null || blockedUsersIds.contains(replyAuthorId).not()))

            }
            // Clearing it makes later block-list changes apply to the list as it stands now,
            // including comments added or deleted locally, rather than to the original load.
            loadedList = null
        }
            .flowOn(mainDispatcher)
            .collect()
    }

    /**
     * combine waits for both a non-null detail and a base URL, then sends the pair again whenever
     * either one changes.
     */
    private fun subscribeNewsDetail() {
        combine(
            newsDetailFlow.filterNotNull(),
            newsBaseUrlFlow.filterNotNull()
        ) { networkModel, baseUrl -> networkModel to baseUrl }
            .onEach { (networkModel, baseUrl) ->
                view?.updateNewsDetail(networkModel, baseUrl, isFlyingAnimationRunning)
            }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    /**
     * The views model returned by the viewed request updates the view's view counter.
     */
    private fun subscribeNewsDetailIsViewed() {
        newsDetailViewsFlow
            .onEach { detailsNetworkModel ->
                view?.updateNewsDetailViews(detailsNetworkModel)
            }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeNewsDetailState() {
        newsDetailStateFlow
            .onEach { state -> view?.updateState(state) }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeNewsComments() {
        newsCommentsFlow
            .onEach { commentsList -> view?.updateComments(commentsList) }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeCommentsInfo() {
        newsDetailCommentsFlow
            .onEach { commentsInfo -> view?.updateNewsDetailComments(commentsInfo) }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    /**
     * Author clicks pass through throttleFirst before the colleague screen opens.
     */
    private fun subscribeOpenColleagueById() {
        openColleagueByIdFlow
            .throttleFirst()
            .onEach { staffId -> openColleagueScreen(staffId) }
            .catch {
                this@NewsDetailPresenter.logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    /**
     * Both toggles are read only once, at construction.
     */
    private fun checkIsMentionsFeatureEnabled() {
        isMentionFeatureEnabled = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_MENTIONS)
        isNewCommentsV6Enabled = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_NEW_V6_COMMENTS)
    }

    private fun reportComment(view: View, comment: CommentPresentationModel) {
        this.view?.showReportMenu(view, comment)
    }

    /**
     * Remembers the target comment and asks the view to prefill its author's name, or an empty
     * string when the comment has no author.
     */
    private fun replyComment(comment: CommentPresentationModel) {
        parentCommentForReply = comment
        view?.replyComment(comment.author?.name ?: "")
    }

    /**
     * Marks the comment as sending before the request, and as deleted once the repository emits.
     * On failure it clears the sending flag and shows a snackbar. Every change goes through
     * applyChangesForItemId, so each one is published on viewScope.
     */
    private fun deleteComment(commentId: String) {
        dataScope.launch {
            NewsRepository.deleteComment(newsArticleId, commentId)
                .flowOn(ioDispatcher)
                .onStart {
                    newsCommentsFlow.applyChangesForItemId(commentId) {
                        it.isSending = true
                        it.onProgressChanged?.invoke(it.isSending)
                    }
                }
                .onEach { deletedCommentId ->
                    newsCommentsFlow.applyChangesForItemId(commentId) {
                        it.isSending = false
                        it.onProgressChanged?.invoke(it.isSending)
                        it.isDeleted = true
                        it.onProgressChanged?.invoke(it.isSending)
                    }
                }
                .catch { throwable ->
                    logError(throwable = throwable)
                    newsCommentsFlow.applyChangesForItemId(commentId) {
                        it.isSending = false
                        it.onProgressChanged?.invoke(it.isSending)
                    }
                    toastThrowableMessageFlow.emit(throwable)
                }
                .flowOn(mainDispatcher)
                .collect()
        }
    }

    /**
     * Sends a comment optimistically. A placeholder is shown at once, with a random UUID id, the
     * cached user as author (or a default UserEntity) and the current time. The server's comment
     * then replaces it.
     */
    private fun sendComment(commentText: String) {
        val currentUser = ProfileRepository.getCachedUser() ?: UserEntity()

        val sentCommentModel =
            CommentPresentationModel(
                id = UUID.randomUUID().toString(),
                author = NewsAuthorPresentationModel(
                    id = currentUser.id,
                    name = currentUser.shortName(),
                    imageUrl = currentUser.imageUrl
                ),
                likes = CommentLikePresentationModel(),
                text = commentText,
                date = Date().formatDateTime(),
                closeSwipeCandidate = false
            )

        // With mentions on, the text sent to the server has the selected mentions turned into
        // hypertext; the placeholder keeps the plain text.
        val text = if (isMentionFeatureEnabled) {
            mentionDelegate.convertMentionsToHyperText(commentText, selectedMentions)
        } else {
            commentText
        }

        dataScope.launch {
            withContext(mainDispatcher) { onCommentSent(sentCommentModel) }
            var parentId : String? = null
            val parentComment = parentCommentForReply
            // The comment is a reply only if the text to send starts with the parent author's
            // name. For a parent by an author named X, text starting with X gets the parent id,
            // and any other text is sent top-level. If the parent has no author name, the prefix
            // is empty and every text matches.
            if (parentComment != null && text.startsWith(parentComment.author?.name.orEmpty())) {
                parentId = parentComment.id
            }

            NewsRepository.sendComment(newsArticleId, text, parentId, isNewCommentsV6Enabled)
                .map { CommentPresentationModel.from(it, newsCommentsFlow.value) }
                .map { it.processMentions() }
                .flowOn(ioDispatcher)
                .onStart {
                    // Appends the placeholder unless it is already the last item.
                    newsCommentsFlow.applyChanges {
                        val lastItem = it.lastOrNull()
                        if (lastItem == null || lastItem.id != sentCommentModel.id) {
                            it.add(sentCommentModel)
                        }
                    }
                }
                .onCompletion {
                    // Clears the sending flag on the placeholder after success or failure. If a
                    // comment with another id has already replaced the placeholder, nothing
                    // matches and nothing changes.
                    newsCommentsFlow.applyChangesForItemId(sentCommentModel.id) {
                        it.isSending = false
                        it.onProgressChanged?.invoke(it.isSending)
                    }
                }
                .onEach { sentComment ->
                    newsCommentsFlow.applyChanges { it.updateComment(sentComment, sentCommentModel.id) }
                }
                .catch { throwable ->
                    logError(throwable = throwable)
                    toastThrowableMessageFlow.emit(throwable)
                }
                .flowOn(mainDispatcher)
                .collect()
        }
    }

    /**
     * Empty queries hide the list and stop there. Each remaining query is paired with whether it
     * has at least MIN_SEARCH_MENTION_LENGTH characters, which is passed to the interactor as
     * loadFromAllColleagues. After INPUT_DEBOUNCE_MILLISECONDS without a new query, flatMapLatest
     * cancels any running search in favour of the newest one.
     */
    private fun collectMentions() {
        mentionsSearchFlow
            .onEach { if (it.input.isEmpty()) view?.hideMentionsList() }
            .filter { it.input.isNotEmpty() }
            .map { it to (it.input.length >= MIN_SEARCH_MENTION_LENGTH) }
            .debounce { INPUT_DEBOUNCE_MILLISECONDS }
            .flatMapLatest { (query, loadFromAllColleagues) ->
                mentionsInteractor.getMentions(query, loadFromAllColleagues)
            }
            .onEach { mentionsState -> currentMentionsState = mentionsState }
            .onEach { mentionsState ->
                when {
                    // Branch order matters: found mentions are shown even while loading. With
                    // nothing found, a running load shows the spinner, a state with
                    // loadFromAllColleaguesList set shows not found, and otherwise the view
                    // suggests entering a login or name.
                    mentionsState.mentions.isNotEmpty() -> view?.updateMentions(
                        mentionsState.mentions.filterIsInstance<MentionModel>(),
                        mentionsState.isLoading
                    )

                    mentionsState.isLoading -> view?.showMentionsLoading()

                    mentionsState.loadFromAllColleaguesList -> view?.showMentionsNotFound()

                    else -> view?.suggestEnterLoginOrName()
                }
            }
            .catch { this@NewsDetailPresenter.logError(throwable = it) }
            .launchIn(viewScope)
    }

    /**
     * The like button is visible while the comment field is empty or unfocused;
     * distinctUntilChanged calls the view only when that result changes.
     */
    private fun collectLikesState() {
        combine(
            commentTextFlow,
            isCommentFocusedFlow
        ) { input, isFocused -> input.isEmpty() || !isFocused }
            .distinctUntilChanged()
            .onEach {
                view?.changeLikeButtonVisibility(it)
            }
            .launchIn(viewScope)
    }

    /**
     * Null insets are skipped until the first onInsetsChanged.
     */
    private fun collectInsets() {
        insetsFlow
            .filterNotNull()
            .onEach { insets ->
                view?.recalculateMentionsListHeight(insets)
            }
            .launchIn(viewScope)
    }

    /**
     * Runs on every bind: each subscription is launched again in viewScope and the animation flag
     * is reset. shouldShowReviewDialog, set by shareNewsClick, shows the review dialog on the next
     * bind.
     */
    override fun bind(view: NewsDetailView) {
        super.bind(view)
        isFlyingAnimationRunning = false
        subscribeNewsDetail()
        subscribeNewsDetailState()
        subscribeNewsDetailIsViewed()
        subscribeToastMessages()
        subscribeNewsComments()
        subscribeCommentsInfo()
        observeCommentsInfo()
        subscribeOpenColleagueById()
        subscribeWebViewLoadingPublisher()
        collectMentions()
        collectLikesState()
        collectInsets()

        if (shouldShowReviewDialog) {
            view.showReviewDialog()
        }
    }

    @OptIn(FlowPreview::class)
    private fun subscribeWebViewLoadingPublisher() {
        // Without a view, or without its loading subject, nothing is subscribed.
        val webViewLoadingObserver = view?.webViewLoadingSubject ?:
            return

        // Loading signals are debounced by the standard animation duration resource, in ms, so a
        // burst of signals yields one Success. An error in the flow becomes an Error state.
        webViewLoadingObserver
            .debounce(BasicApp.context.resources
                .getInteger(R.integer.standard_animation_duration_in_millis)
                .toLong())
            .onEach { newsDetailStateFlow.value = NewsDetailView.State.Success }
            .catch {
                val error = AppError.ErrorFactory.fromThrowableOrDefault(it, null)
                newsDetailStateFlow.value = NewsDetailView.State.Error(error)
                logError(throwable = it)
            }
            .launchIn(viewScope)
    }

    /**
     * A null author is ignored; the id goes through openColleagueByIdFlow and its throttleFirst
     * step.
     */
    fun onAuthorCommentClick(author: NewsAuthorPresentationModel?) {
        author?.let {
            viewScope.launch {
                openColleagueByIdFlow.emit(author.id)
            }
        }
    }

    /**
     * The delegate extracts the mention query at the changed position, and setting it drives
     * collectMentions.
     */
    private fun checkForMention(text: String, commentLastChangedPosition: Int) {
        val match = mentionDelegate.getMentionQueryAt(commentLastChangedPosition, text)
        val mentionQuerySearch = SearchQuery(match)
        mentionsSearchFlow.value = mentionQuerySearch
    }

    /**
     * The leading '@' is stripped from the inserted name, while the map key keeps the full login,
     * which is what findMentionRangesForHighligthing matches against.
     */
    fun insertMention(initialText: String, mention: MentionModel, lastChangedPosition: Int) {
        val selectedName = mention.login.trimStart('@')
        val (mentionedText, cursorPosition) = mentionDelegate.insertMention(lastChangedPosition, initialText, selectedName, false)
        selectedMentions[mention.login] = mention
        view?.updateCommentText(mentionedText, cursorPosition)
    }

    /**
     * Mutates and returns the same instance. With mentions on, the hypertext is replaced by
     * display text plus its mention map and highlight ranges; with mentions off, the comment is
     * returned as is.
     */
    internal fun CommentPresentationModel.processMentions(): CommentPresentationModel {
        if (isMentionFeatureEnabled) {
            val commentAndMentions = mentionDelegate.convertHyperTextToComment(text)
            text = commentAndMentions.commentText
            mentionMap = commentAndMentions.mentionsMap
            highlightRanges = commentAndMentions.highlightRanges
        }

        return this
    }

    fun findMentionRangesForHighligthing(commentText: String) {
        if (isMentionFeatureEnabled) {
            val mentionRegexPatterns = mentionDelegate.MENTION_PATTERN
            val matchResults = mentionRegexPatterns.findAll(commentText)
            // Each match range is widened by one at the end so that substring(first, last) covers
            // the whole match. For example, a match at 3..7 becomes 3..8, and substring(3, 8)
            // yields its five characters.
            val highlightRanges = matchResults.toList().map { it.range.first..it.range.last + 1 }

            val finalRanges = mutableListOf<IntRange>()
            // Only matches that spell a selected login are highlighted.
            highlightRanges.forEach {
                if (selectedMentions.keys.contains(commentText.substring(it.first, it.last)))
                    finalRanges += it
            }

            //находим названия выделенных ранее упоминаний
            val highlightRangeNames = mutableListOf<String>()
            highlightRanges.forEach {
                val mentionName = commentText.substring(it.first, it.last)
                highlightRangeNames += mentionName
            }

            // Selected mentions whose key is no longer among the matches are removed, so deleting
            // a mention from the text also drops it from what sendComment converts.
            val mentionKeysIterator = selectedMentions.entries.iterator()
            while (mentionKeysIterator.hasNext()) {
                val mentionEntry = mentionKeysIterator.next()
                if (highlightRangeNames.contains(mentionEntry.key).not()) {
                    mentionKeysIterator.remove()
                }
            }

            view?.highlightCommentText(finalRanges)
        }
    }

    /**
     * isNewsLikedState is the state after the click. Liking lights the details button, plays the
     * flying animation for FLYING_LIKE_DURATION_ANIMATION ms, and then sets the comment-area
     * button from the stored likes. Unliking turns both buttons off at once. Either way, the
     * server call and a lowercase like or dislike analytics event follow.
     */
    fun onDetailsLikeClicked() {
        val newsModel = newsDetailFlow.value
        newsModel?.likes?.let {
            val isNewsLikedState = !it.isUserLike
            if (isNewsLikedState) { //клик с точки зрения значения ДО нажатия
                view?.changeDetailsLikeActiveState(true)
                view?.runFlyingLikeAnimation(FLYING_LIKE_DURATION_ANIMATION)
                isFlyingAnimationRunning = true
                viewScope.launch {
                    delay(FLYING_LIKE_DURATION_ANIMATION)
                    isFlyingAnimationRunning = false
                    val newDetailModel = newsDetailFlow.value
                    val isDetailsLiked = newDetailModel != null && newDetailModel.likes?.isUserLike ?: false
                    view?.changeCommentLikeActiveState(isDetailsLiked)
                }
            } else {
                view?.changeDetailsLikeActiveState(false)
                view?.changeCommentLikeActiveState(false)
            }
            // updateLikes receives the state before the click and requests its opposite.
            updateLikes(it, !isNewsLikedState)

            val likeState = if (isNewsLikedState) {
                LIKE
            } else {
                DISLIKE
            }.lowercase()

            addAnalyticEvent(name = "нравится", data = hashMapOf("state" to likeState))
        }
    }

    /**
     * Requests the opposite of isLiked. onStart shows a locally flipped copy. The server result is
     * written into the current detail's likes field, which changes no flow value, and is then
     * shown. On failure, the stored likes, which onStart left untouched, are shown again with a
     * snackbar.
     */
    private fun updateLikes(likesNetworkModel: NewsLikeNetworkModel, isLiked: Boolean) {
        NewsRepository.updateNewsDetailLike(newsArticleId, !isLiked)
            .flowOn(ioDispatcher)
            .onStart {
                val newModel = copyAndSwitchLike(likesNetworkModel)
                view?.updateNewsDetailLikes(newModel, isFlyingAnimationRunning)
            }
            .onEach {
                newsDetailFlow.value?.likes = it
                view?.updateNewsDetailLikes(it, isFlyingAnimationRunning)
            }
            .catch {
                logError(throwable = it)
                toastThrowableMessageFlow.emit(it)
                newsDetailFlow.value?.likes?.let { likeData ->
                    view?.updateNewsDetailLikes(likeData, isFlyingAnimationRunning)
                }
            }.flowOn(mainDispatcher)
            .launchIn(dataScope)
    }

    /**
     * Applies the last known insets, if any, to the mention list height again.
     */
    fun recalculateInsets() {
        insetsFlow.value?.let { insets ->
            view?.recalculateMentionsListHeight(insets)
        }
    }

    /**
     * Runs both loads again; loadNewsComments cancels its previous collector, while loadNewsDetail
     * starts another.
     */
    fun reloadData() {
        loadNewsDetail()
        loadNewsComments()
    }

    /**
     * The defaults describe a click on an icon in the news card module.
     */
    fun addAnalyticEvent(
        module: String = NEWS_CARD_MODULE,
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(AnalyticsObject(module, type, name, event, data))
    }

    fun onAuthorNewsClick(colleagueId: String) {
        addAnalyticEvent(
            type = "widget page",
            name = "author"
        )
        openColleagueScreen(colleagueId)
    }

    /**
     * Sets the review dialog flag after opening the share flow.
     */
    fun shareNewsClick() {
        addAnalyticEvent(
            module = "news detail",
            name = "поделиться"
        )
        shareNewsArticle()
        shouldShowReviewDialog = true
    }

    /**
     * Returns before sharing if the detail isn't loaded. Without a first gallery image, the share
     * opens with only the title and URL. Otherwise the image is loaded through Coil, and the share
     * opens from DrawableFileSaver's callback, with the result cast to Uri, or null if it is
     * anything else.
     */
    private fun shareNewsArticle() {
        val newsArticleUrl = "https://portal.example?id=$newsArticleId&domain=${PortalsRepository.getCurrentPortalDomain()}&type=news"
        val newsArticle = newsDetailFlow.value ?: return
        val newsImageUrl = newsArticle.gallery.firstOrNull()?.url
        val newsTitle = newsArticle.title

        val showShareAction = {
            router.show(Screens.Share(newsTitle, newsArticleUrl))
        }

        if (newsImageUrl.isNullOrBlank()) {
            showShareAction()
        } else {

            // The same action is passed as both of DrawableFileSaver's callbacks.
            val successAction: (Any?) -> Unit = {
                router.show(Screens.Share(newsTitle,newsArticleUrl, it as? Uri))
            }

            val drawableFileSaver = DrawableFileSaver(successAction, successAction)
            // allowHardware(false) asks Coil for a software bitmap, whose pixels can be read back.
            val requestBuilder = ImageRequest.Builder(AppState.applicationContext)
                .data(newsImageUrl)
                .target(drawableFileSaver)
                .allowHardware(false)
            val request = requestBuilder.build()

            selectImageLoader().enqueue(request)
        }
    }

    fun newsImagesClick(urlImage: String) {
        addAnalyticEvent(type = "photo")
        router.show(Screens.PhotoViewerScreen(
            image = ImageHolder.Url(urlImage),
            placeholderImage = ImageHolder.Resource(
                R.drawable.placeholder_image
            )
        ))
    }

    /**
     * Every edit updates the text flow used for the like button. With mentions on, start + after -
     * 1 is the position of the last inserted character: typing one character at 5 gives 5, and a
     * deletion there gives 4.
     */
    fun onTextChanged(input: String, start: Int, count: Int, after: Int, selection: Int) {
        commentTextFlow.value = input

        if (isMentionFeatureEnabled) {
            checkForMention(input, start + after - 1)
            findMentionRangesForHighligthing(input)
        }
    }

    fun onCommentEditTextFocusChanged(isFocused: Boolean) {
        isCommentFocusedFlow.value = isFocused
    }

    /**
     * tryEmit on a MutableStateFlow always succeeds and keeps only the latest insets.
     */
    fun onInsetsChanged(insets: WindowInsets) {
        insetsFlow.tryEmit(insets)
    }

    /**
     * The comment is taken from the current list at itemPosition, and the method returns early if
     * that position is out of range or the comment has no likes. Pressing the rating already set
     * on model clears it to NONE. The list shows the new rating at once, then the server's, and
     * falls back to the old likes with a snackbar on failure.
     */
    fun onCommentRateClicked(itemPosition: Int,
                             model: CommentPresentationModel,
                             rating: CommentRating
    ) {
        val commentData = newsCommentsFlow.value.getOrNull(itemPosition) ?: return
        val commentLike = commentData.likes ?: return
        dataScope.launch {
            val calculatedRating = (model.likes ?: CommentLikePresentationModel()).rating.let { currentRating ->
                if (currentRating == rating) {
                    CommentRating.NONE
                } else {
                    rating
                }
            }

            NewsRepository.setNewsCommentRate(newsArticleId, model.id, calculatedRating.value)
                .map { CommentLikePresentationModel.from(it) }
                .flowOn(ioDispatcher)
                .onStart {
                    newsCommentsFlow.applyChangesForItemId(commentData.id) { comment ->
                        comment.likes = commentLike.copy(rating = calculatedRating)
                    }
                }
                .onEach { newLike ->
                    newsCommentsFlow.applyChangesForItemId(commentData.id) { comment ->
                        comment.likes = newLike
                    }
                }
                .catch { throwable ->
                    logError(throwable = throwable)
                    newsCommentsFlow.applyChangesForItemId(commentData.id) { comment ->
                        comment.likes = commentLike
                    }
                    toastThrowableMessageFlow.emit(throwable)
                }
                .collect()
        }
    }

    /**
     * Same like toggle as the details button, but without the flying animation.
     */
    fun onCommentLikeClicked() {
        val newsDetailsNewtwork = newsDetailFlow.value
        newsDetailsNewtwork?.likes?.let { newsLikeNetwork ->
            val isLiked = !newsLikeNetwork.isUserLike
            if (isLiked) {
                view?.changeDetailsLikeActiveState(true)
                view?.changeCommentLikeActiveState(true)
            } else {
                view?.changeDetailsLikeActiveState(false)
                view?.changeCommentLikeActiveState(false)
            }
            val likeState = if (isLiked) {
                LIKE
            } else {
                DISLIKE
            }.lowercase()

            addAnalyticEvent(name = "нравится", data = hashMapOf("state" to likeState))
            updateLikes(newsLikeNetwork, !isLiked)
        }
    }

    /**
     * Empty when no comment is swiped or the swiped comment has no author name.
     */
    fun getSwipedCommentAuthor(): String {
        return swipedCommentItem?.author?.name.orEmpty()
    }

    /**
     * Id and title of the loaded article, each empty before it loads.
     */
    fun getDetailInfo(): Pair<String, String> {
        return Pair(newsDetailFlow.value?.id.orEmpty(), newsDetailFlow.value?.title.orEmpty())
    }

    /**
     * A swipe on another comment first closes the one already open. OPENED remembers the comment.
     * Both OPENED and CLOSED log a swipe event with a side name chosen from dragEdge; other states
     * do nothing further.
     */
    fun onCommentSwipe(
        comment: CommentPresentationModel,
        swipeState: SwipeState,
        dragEdge: Int
    ) {
        if (swipedCommentItem != comment && swipedCommentItem != null) {
            closeCommentItem(swipedCommentItem!!.id)
        }
        when (swipeState) {
            SwipeState.OPENED -> {
                swipedCommentItem = comment
                addAnalyticEvent(
                    type = "swipe",
                    event = "open",
                    name = if (dragEdge == 0) "правая часть" else "левая часть"
                )
            }

            SwipeState.CLOSED -> addAnalyticEvent(
                type = "swipe",
                event = "close",
                name = if (dragEdge != 0) "правая часть" else "левая часть"
            )

            else -> {}
        }
    }

    /**
     * The action, and with it the clearing of swipedCommentItem, runs only if the id is still in
     * the list; the copy is flagged closeSwipeCandidate.
     */
    private fun closeCommentItem(commentId: String) {

        newsCommentsFlow.applyChangesForItemId(commentId) {
            swipedCommentItem = null
            it.closeSwipeCandidate = true
        }
    }

    fun closeSwipeCurrentComment() {
        swipedCommentItem?.let {
            closeCommentItem(it.id)
        }
    }

    fun onBLockedCommentClick() {
        addAnalyticEvent(
            type = "alert",
            name = AppState.applicationContext.getString(R.string.news_detail_hide_comment),
            data = mapOf("action" to AppState.applicationContext.getString(R.string.news_detail_hide))
        )
        blockedComment()
    }

    fun onBlockedUserClick() {
        addAnalyticEvent(
            type = "alert",
            name = AppState.applicationContext.getString(R.string.news_detail_blocked_author),
            data = mapOf("action" to AppState.applicationContext.getString(R.string.news_detail_block))
        )
        blockedUser()
    }

    /**
     * Adds the swiped comment's id to the blocked-comment list. While the comment load is being
     * collected, the combine in filterComments then removes that comment from newsCommentsFlow.
     */
    private fun blockedComment() {
        dataScope.launch {
            swipedCommentItem?.let {
                BlackListRepository.addBlockedCommentInDatabase(it.id)
            }
        }
    }

    /**
     * The author id is read before closing, because closing can clear swipedCommentItem. The user
     * is blocked 100 ms after the close is requested; a comment without an author blocks nothing.
     */
    private fun blockedUser() {
        dataScope.launch {
            swipedCommentItem?.let {
                val blockAuthorId = it.author?.id ?: return@launch
                closeSwipeCurrentComment()
                delay(100)
                BlackListRepository.addBlockedUserInDatabase(blockAuthorId)
            }
        }
    }

    /**
     * Runs the chosen action and logs a button event named by the matching string resource.
     */
    fun onApplyCommentAction(view: View, comment: CommentPresentationModel, action: CommentAction) {
        val eventName = when (action) {
            CommentAction.REPLY -> {
                replyComment(comment)
                AppState.applicationContext.getString(R.string.news_detail_comment_reply)
            }
            CommentAction.REPORT -> {
                reportComment(view, comment)
                AppState.applicationContext.getString(R.string.news_detail_report)
            }
            CommentAction.DELETE -> {
                deleteComment(comment.id)
                AppState.applicationContext.getString(R.string.common_delete)
            }
        }

        addAnalyticEvent(type = "button", name = eventName)
    }

    /**
     * If the end of the content is already visible, the article is marked as viewed after 2
     * seconds; otherwise the view adds a scroll-to-end listener.
     */
    fun initializeViewedStatus(isVisibleEndOfContent: Boolean) {
        if (isVisibleEndOfContent) {
            sendNewsDetailIsViewed(delaySeconds = 2L)
        } else {
            view?.addListenerWhenContentIsScrolledToEnd()
        }
    }

    /**
     * Returns nothing when both of the interactor's last ids are empty; otherwise it loads staff
     * for the interactor's stored search term.
     */
    suspend fun loadMentionsPortion(): List<IMentionModel> {
        return if (mentionsInteractor.lastEmailStaffId.isEmpty()
            && mentionsInteractor.lastNameStaffId.isEmpty()) {
            emptyList()
        } else {
            mentionsInteractor.loadStaffs(mentionsInteractor.searchTerm)
        }
    }

    fun openBlockListClick() {
        addAnalyticEvent(
            type = "button",
            name = "переход в список заблокированных пользователей"
        )
        router.show(Screens.BlackListScreen())
    }

    fun sendCommentClick(text: String) {
        addAnalyticEvent(
            type = "input field",
            name = "отправить комментарий"
        )
        sendComment(text)
    }

    /**
     * Durations are in ms. MIN_SEARCH_MENTION_LENGTH is the query length from which
     * collectMentions passes loadFromAllColleagues as true.
     */
    companion object {
        private const val NEWS_CARD_MODULE = "news card"
        private const val FLYING_LIKE_DURATION_ANIMATION = 500L
        private const val MIN_SEARCH_MENTION_LENGTH = 4
        private const val LIKE = "LIKE"
        private const val DISLIKE = "DISLIKE"

        private const val INPUT_DEBOUNCE_MILLISECONDS = 500L
    }
}
