/*
 * Shows one news article with its comments and comment input, forwarding each user action to
 * NewsDetailPresenter and drawing whatever it sends back through the NewsDetailView methods. The
 * presenter is created once in attachPresenter, bound in onStart and unbound in onStop. The launch
 * arguments carry the id, title, header images and a one-shot flag to scroll to the comments,
 * which is cleared in the bundle once used. For mentions, a text watcher records where typing
 * happened and the presenter answers with updateMentions. A tapped suggestion goes back through
 * insertMention, and the new text returns in updateCommentText.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import coil.load
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel
import ru.zalvitia.smartstaff.databinding.FragmentNewsDetailBinding
import ru.zalvitia.smartstaff.databinding.ItemColleagueMentionBinding
import ru.zalvitia.smartstaff.ui.news_detail.adapters.CommentsAdapter
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.NewsAuthorPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.IMentionModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionMessage
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionModel
import ru.zalvitia.smartstaff.ui.news_detail.models.mentions.MentionLoading
import ru.zalvitia.smartstaff.ui.news_detail.report.ReportActionMenu
import ru.zalvitia.smartstaff.ui.news_detail.report.ReportActionsMenuProvider
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import news.NewsCommentsInfoDbModel

/**
 * One news article: header images, the article page, counters, comments and the comment input
 * with colleague mentions.
 */
class NewsDetailFragment : BaseFragment(layoutId = R.layout.fragment_news_detail), NewsDetailView,
    MenuDialogFragment.MenuActionListener {

    internal val binding by ViewBindingProperty(this, NewsDetailBinder::invoke)
    internal lateinit var presenter: NewsDetailPresenter

    /**
     * With default MutableSharedFlow settings there is no replay or buffer, so emissions made
     * while nothing collects are dropped.
     */
    override val webViewLoadingSubject = MutableSharedFlow<Unit>()

    /**
     * A missing id becomes empty text rather than null.
     */
    private val newsId get() = requireArguments().getString(ARG_NEWS_ID).orEmpty()
    /**
     * Empty when newInstance got no images; that hides the header and lets updateNewsDetail fill
     * it from the gallery.
     */
    private val images get() = requireArguments().getStringArrayList(ARG_IMAGES).orEmpty()
    /**
     * Stored in the arguments, which survive recreation, so once cleared a recreated fragment does
     * not scroll again.
     */
    private var scrollToCommentsOnLoad: Boolean
        get() = requireArguments().getBoolean(ARG_SCROLL_TO_COMMENTS)
        set(value) = requireArguments().putBoolean(ARG_SCROLL_TO_COMMENTS, value)

    /**
     * Kept so removeListenerWhenContentIsScrolledToEnd can detach the same instance.
     */
    private var contentEndListener: AfterMeasuredListener? = null
    /**
     * Start offset of the latest edit; insertMention sends it as the place to insert.
     */
    private var mentionStart = 0
    /**
     * Rows of the mention sheet; always replaced whole and followed by a full
     * notifyDataSetChanged.
     */
    private var mentions: List<IMentionModel> = emptyList()

    /**
     * A mention tap has only an id, so it opens the author through a model with an empty name.
     */
    private val commentsAdapter by lazy {
        CommentsAdapter(
            onAuthorClick = { presenter.onAuthorCommentClick(it.author) },
            onMentionClick = { presenter.onAuthorCommentClick(NewsAuthorPresentationModel(id = it, name = "")) },
            onRateClick = { position, model, rating -> presenter.onCommentRateClicked(position, model, rating) },
            onSwipe = { model, state -> presenter.onCommentSwipe(model, state, 0) },
            onAction = { view, model, action -> presenter.onApplyCommentAction(view, model, action) },
        )
    }

    /**
     * The view type is inflated as a layout id in onCreateViewHolder, so the selector's result is
     * also the row layout.
     */
    private val mentionsAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = mentions.size
        override fun getItemViewType(position: Int) = MentionViewTypeSelector()(mentions[position]) ?: 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val model = mentions[position]) {
                is MentionModel -> {
                    MentionBinder(MentionBindFunction(holder.itemView), model, position, mutableListOf())
                    // Only MentionModel rows react to taps.
                    holder.itemView.setOnClickListener { insertMention(model) }
                }
                is MentionMessage -> MentionMessageBinder(holder.itemView).root.setText(model.textRes)
                is MentionLoading -> MentionsProgressBinder(MentionsProgressBindFunction(holder.itemView), model, position, mutableListOf())
            }
        }
    }

    override fun attachPresenter() {
        // Keeps the existing presenter when attachPresenter runs again.
        if (!::presenter.isInitialized) presenter = NewsDetailPresenter(newsId)
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Both toolbars route navigation to the activity's back dispatcher.
            newsDetailCollapsedToolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            newsDetailNoContentToolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // The title may be null when the short newInstance was used.
            newsDetailCollapsedToolbar.title = requireArguments().getString(ARG_TITLE)
            newsDetailCollapsedToolbar.menu.add(R.string.menu_share).setOnMenuItemClickListener { presenter.shareNewsClick(); true }
            // The pager starts with the argument images; updateNewsDetail may swap in the gallery
            // later.
            photosViewPager.adapter = ImagesAdapter(images, NewsImageClickListener(this@NewsDetailFragment))
            headerLayout.isVisible = images.isNotEmpty()
            newsDetailLayout.commentsRecyclerView.adapter = commentsAdapter
            layoutMentionsBottomSheet.mentionsRecyclerView.adapter = mentionsAdapter
            // Only a load without error starts collecting, in the view lifecycle scope, so the
            // collection is cancelled when the view is destroyed.
            newsDetailLayout.contentWebView.webViewClient = WebViewWithCallback(presenter) { error ->
                if (error == null) viewLifecycleOwner.lifecycleScope.launch(block = WebViewLoadingCollector(this@NewsDetailFragment))
            }
            layoutComment.likeButton.setOnClickListener { presenter.onCommentLikeClicked() }
            newsDetailLayout.likesImageView.setOnClickListener { presenter.onDetailsLikeClicked() }
            layoutComment.sendImageView.setOnClickListener {
                presenter.sendCommentClick(layoutComment.commentEditText.text?.toString().orEmpty())
            }
            // Two watchers run on each edit: SubmitButtonTextWatcher and the mention watcher
            // below.
            layoutComment.commentEditText.addTextChangedListener(SubmitButtonTextWatcher(layoutComment))
            layoutComment.commentEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mentionStart = start
                    // The presenter gets the full text, the edit range and the cursor end.
                    presenter.onTextChanged(s?.toString().orEmpty(), start, before, count, layoutComment.commentEditText.selectionEnd)
                }
                override fun afterTextChanged(s: Editable?) = Unit
            })
            layoutComment.commentEditText.setOnFocusChangeListener { _, hasFocus -> presenter.onCommentEditTextFocusChanged(hasFocus) }
            layoutComment.sendImageView.isEnabled = false
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onWindowInsetsChanged(insets: WindowInsets) {
        super.onWindowInsetsChanged(insets)
        presenter.onInsetsChanged(insets)
    }

    private fun insertMention(model: MentionModel) {
        // The insert position is the last recorded edit start, not the current cursor.
        presenter.insertMention(binding.layoutComment.commentEditText.text?.toString().orEmpty(), model, mentionStart)
    }

    /**
     * Loading shows the progress over the content. Error hides the content and shows the bare
     * toolbar and a snackbar. Any other state shows only the content.
     */
    override fun updateState(state: NewsDetailView.State) {
        binding.progress.isVisible = state is NewsDetailView.State.Loading
        binding.newsDetailNoContentToolbar.isVisible = state is NewsDetailView.State.Error
        binding.layoutContent.isVisible = state !is NewsDetailView.State.Error
        if (state is NewsDetailView.State.Error) showSnackbar(state.error)
    }

    override fun updateNewsDetail(newsDetail: NewsDetailNetworkModel, newsBaseUrl: String, isFlyingAnimationRunning: Boolean) {
        with(binding.newsDetailLayout) {
            titleTextView.text = newsDetail.title
            dateTextView.text = newsDetail.date
            // Relative links and resources in the HTML resolve against newsBaseUrl.
            contentWebView.loadDataWithBaseURL(newsBaseUrl, newsDetail.text, "text/html", "utf-8", null)
        }
        // Gallery fallback: used only when no images came with the arguments, and entries without
        // a URL are dropped.
        if (images.isEmpty() && newsDetail.gallery.isNotEmpty()) {
            binding.photosViewPager.adapter = ImagesAdapter(newsDetail.gallery.mapNotNull { it.url }, NewsImageClickListener(this))
            binding.headerLayout.isVisible = true
        }
        // Likes and views are refreshed from the same article model.
        updateNewsDetailLikes(newsDetail.likes, isFlyingAnimationRunning)
        updateNewsDetailViews(newsDetail.views)
    }

    override fun updateNewsDetailLikes(likesModel: NewsLikeNetworkModel, isFlyingAnimationRunning: Boolean) {
        with(binding.newsDetailLayout) {
            likesTextView.isVisible = likesModel.isShowCount
            // The count text is set even when the count is hidden.
            likesTextView.text = likesModel.count.toString()
            likesImageView.isEnabled = likesModel.isEnabled
        }
        // While the flying animation runs, the active state is left alone.
        if (!isFlyingAnimationRunning) changeDetailsLikeActiveState(likesModel.isUserLike)
    }

    override fun updateNewsDetailViews(newsViews: NewsViewsNetworkModel) {
        binding.newsDetailLayout.viewsTextView.text = newsViews.count.toString()
    }

    override fun updateNewsDetailComments(commentsModel: NewsCommentsInfoDbModel) {
        with(binding.newsDetailLayout) {
            commentsTextView.text = commentsModel.count.toString()
            commentsTitleView.commentsCountTextView.text = commentsModel.count.toString()
            // The empty-comments block shows when CommentVisibilityPredicate rejects the count.
            noCommentsLayout.root.isVisible = !CommentVisibilityPredicate(commentsModel.count)
        }
    }

    override fun replyComment(authorName: String) {
        // The author's name goes into the hint; clearCommentsEditText removes it.
        binding.layoutComment.commentEditText.hint = authorName
        binding.layoutComment.commentEditText.requestFocus()
    }

    override fun updateCommentText(text: String, newCursorPosition: Int) {
        with(binding.layoutComment.commentEditText) {
            setText(text)
            // The cursor is clamped to the text: for "abc" a position of 7 becomes 3 and -1
            // becomes 0.
            setSelection(newCursorPosition.coerceIn(0, text.length))
        }
    }

    override fun finishEnter() = hideMentionsList()

    override fun clearCommentsEditText() {
        binding.layoutComment.commentEditText.text?.clear()
        binding.layoutComment.commentEditText.hint = null
    }

    override fun suggestEnterLoginOrName() = hideMentionsList()

    override fun showReviewDialog() = Unit

    override fun hideKeyboard() {
        binding.layoutComment.commentEditText.clearFocus()
        // Focus is cleared first, then the IME is hidden through the compat insets controller,
        // which may be null.
        androidx.core.view.ViewCompat.getWindowInsetsController(binding.root)
            ?.hide(androidx.core.view.WindowInsetsCompat.Type.ime())
    }

    override fun changeLikeButtonVisibility(isVisible: Boolean) {
        binding.layoutComment.likeButton.isVisible = isVisible
        binding.layoutComment.likeButtonBackground.isVisible = isVisible
    }

    override fun recalculateMentionsListHeight(insets: WindowInsets) {
        binding.layoutMentionsBottomSheet.mentionsRecyclerView.requestLayout()
    }

    override fun updateComments(comments: List<CommentPresentationModel>) {
        // The first list replaces the shimmer placeholder.
        binding.newsDetailLayout.shimmerView.root.isVisible = false
        commentsAdapter.submitList(comments)
        // The flag is cleared before the scroll is scheduled, so later lists do not scroll; an
        // empty list leaves it set for the next update. The global layout listener waits until the
        // list has been laid out.
        if (scrollToCommentsOnLoad && comments.isNotEmpty()) {
            scrollToCommentsOnLoad = false
            val view = binding.newsDetailLayout.commentsRecyclerView
            view.viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredLayoutListener(view, this))
        }
    }

    override fun scrollToComments() {
        binding.scrollView.smoothScrollTo(0, binding.newsDetailLayout.commentsTitleView.root.top)
    }

    override fun highlightCommentText(ranges: List<IntRange>) = Unit

    override fun addListenerWhenContentIsScrolledToEnd() {
        val view = binding.newsDetailLayout.contentWebView
        // The layout listener is kept for removal. The scroll listener reports the end each time a
        // scroll event leaves the view unable to move further down.
        contentEndListener = AfterMeasuredListener(view, binding, this, ViewedStatusCallback(this)).also {
            view.viewTreeObserver.addOnGlobalLayoutListener(it)
        }
        binding.scrollView.setOnScrollChangeListener { v: View, _: Int, _: Int, _: Int, _: Int ->
            if (!v.canScrollVertically(1)) presenter.onScrolledToEnd()
        }
    }

    override fun removeListenerWhenContentIsScrolledToEnd() {
        contentEndListener?.let { binding.newsDetailLayout.contentWebView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        contentEndListener = null
        // The cast selects which setOnScrollChangeListener overload receives null.
        binding.scrollView.setOnScrollChangeListener(null as View.OnScrollChangeListener?)
    }

    override fun updateMentions(mentions: List<IMentionModel>, isLoading: Boolean) {
        // Loading appends one spinner row: two mentions become three rows with the spinner last.
        // The sheet shows whenever any row exists, so loading alone shows just the spinner.
        this.mentions = if (isLoading) mentions + MentionLoading else mentions
        mentionsAdapter.notifyDataSetChanged()
        binding.layoutMentionsBottomSheet.root.isVisible = this.mentions.isNotEmpty()
    }

    override fun hideMentionsList() {
        // Same result as an empty updateMentions without loading.
        mentions = emptyList()
        mentionsAdapter.notifyDataSetChanged()
        binding.layoutMentionsBottomSheet.root.isVisible = false
    }

    override fun changeDetailsLikeActiveState(isActive: Boolean) {
        binding.newsDetailLayout.likesImageView.isActivated = isActive
    }

    override fun changeCommentLikeActiveState(isActive: Boolean) {
        binding.layoutComment.likeButton.isActivated = isActive
    }

    override fun showCommentDeletedSnackbar() {
        SnackbarUtils.showSnackbar(binding.root, getString(R.string.news_detail_hide_comment))
    }

    override fun showReportMenu(view: View, comment: CommentPresentationModel) {
        // Opens the first menu; the chosen item returns through onMenuItemClick.
        MenuDialogFragment.show(childFragmentManager, ArrayList(ReportActionsMenuProvider.provideReportActions()))
    }

    /** The report menu: a report on the comment hides it, one on its author blocks them (confirm codes 1 and 2). */
    override fun onMenuItemClick(confirmCode: Int, item: MenuItemPresentationModel<*>, extra: Bundle?) {
        // Ids that are not ReportActionMenu values end the call. Picking COMMENT opens the comment
        // reasons with code 1. A reason there with any other id falls to else and, with code 1,
        // calls onBLockedCommentClick.
        when (item.id as? ReportActionMenu ?: return) {
            ReportActionMenu.COMMENT -> MenuDialogFragment.show(childFragmentManager, ArrayList(ReportActionsMenuProvider.provideReportComment()), confirmCode = 1)
            ReportActionMenu.USER -> MenuDialogFragment.show(childFragmentManager, ArrayList(ReportActionsMenuProvider.provideReportUser()), confirmCode = 2)
            ReportActionMenu.HIDE_COMMENT -> presenter.onBLockedCommentClick()
            ReportActionMenu.BLOCKED -> presenter.onBlockedUserClick()
            else -> if (confirmCode == 2) presenter.onBlockedUserClick() else presenter.onBLockedCommentClick()
        }
    }

    override fun onMenuDismiss(confirmCode: Int) = Unit

    override fun runFlyingLikeAnimation(duration: Long) {
        with(binding.flyingLikeImageView) {
            isVisible = true
            // Reset first so each run starts from the resting position; the view then rises by its
            // own height and hides at the end.
            translationY = 0f
            animate().translationY(-height.toFloat()).setDuration(duration).withEndAction { isVisible = false }.start()
        }
    }

    override fun showSnackbar(appError: AppError) {
        // The snackbar text is the error's description resolved with the current context.
        SnackbarUtils.showSnackbar(binding.root, appError.descriptionHolder.resolve(requireContext()).toString())
    }

    override fun showColleagueNotFound() {
        SnackbarUtils.showSnackbar(binding.root, getString(R.string.chat_topic_user_not_found))
    }

    /**
     * The not-found text appears as a single row in the mention sheet, not as a snackbar.
     */
    override fun showMentionsNotFound() = updateMentions(listOf(MentionMessage(R.string.chat_topic_user_not_found)), false)

    override fun showMentionsLoading() = updateMentions(emptyList(), true)

    /**
     * One full-size, centre-cropped image per URL, loaded with Coil over a placeholder; a tap
     * passes the URL on.
     */
    private class ImagesAdapter(
        private val urls: List<String>,
        private val onClick: (String) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = urls.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val url = urls[position]
            (holder.itemView as ImageView).load(url) { placeholder(R.drawable.placeholder_image) }
            holder.itemView.setOnClickListener { onClick(url) }
        }
    }

    companion object {
        private const val ARG_NEWS_ID = "news_id"
        private const val ARG_TITLE = "title"
        private const val ARG_IMAGES = "images"
        private const val ARG_SCROLL_TO_COMMENTS = "scroll_to_comments"

        /**
         * Passes no title or images, so the toolbar title stays empty and the header waits for the
         * article's gallery.
         */
        fun newInstance(newsId: String?, scrollToComments: Boolean) = newInstance(newsId, null, null, scrollToComments)

        fun newInstance(newsId: String?, title: String?, images: List<String>?, scrollToComments: Boolean) =
            NewsDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NEWS_ID, newsId)
                    putString(ARG_TITLE, title)
                    // The images key is left out when null, and the images getter then returns an
                    // empty list.
                    images?.let { putStringArrayList(ARG_IMAGES, ArrayList(it)) }
                    putBoolean(ARG_SCROLL_TO_COMMENTS, scrollToComments)
                }
            }
    }
}
