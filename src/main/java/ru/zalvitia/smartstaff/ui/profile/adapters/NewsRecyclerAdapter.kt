/*
 * The profile's news feed adapter. setNews swaps the row list and hands RecyclerView only the
 * differences, which are found through each item's own areItemsTheSame and areContentsTheSame.
 * getItemViewType turns the item's class into a layout type; onCreateViewHolder builds the holder
 * and wires the click callbacks once per holder; onBindViewHolder casts the holder back and binds
 * it. The current search text is kept so that text rows can be highlighted with it.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.BaseProfileViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.ErrorViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.LoadingViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.NewsArticleViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.NewsArticleWithPhotosViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.NewsDateTimeViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.NewsEmptyPlaceholderViewHolder
import ru.zalvitia.smartstaff.ui.profile.adapters.view_holders.NewsNotificationViewHolder
import ru.zalvitia.smartstaff.ui.profile.models.Commentable
import ru.zalvitia.smartstaff.ui.profile.models.EmptyNewsPlaceholderItem
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.Likable
import ru.zalvitia.smartstaff.ui.profile.models.NewsArticleItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsArticleWithPhotosItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsDateTimeItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsErrorItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsNotFoundPlaceholderItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsNotificationItem

/**
 * The profile's news feed: articles (with or without photos), notifications, day headers, and the
 * loading, error and empty rows. Rows are diffed through their own DiffableItem checks.
 */
class NewsRecyclerAdapter(
    context: Context,
    private val onNewsItemClicked: (INewsItem) -> Unit,
    private val onLikeClicked: (Likable) -> Unit,
    private val onCommentClicked: (Commentable) -> Unit,
    private val onRetryClicked: () -> Unit,
) : RecyclerView.Adapter<BaseProfileViewHolder>() {

    /**
     * One highlighter is shared by every article and notification holder.
     */
    private val textHighlighter = TextHighlighter(context)
    private val items = mutableListOf<INewsItem>()
    private var searchText = ""

    /** Replaces the rows, dispatching only the changes, then runs [updateListCallback]. */
    fun setNews(news: List<INewsItem>, searchText: String, updateListCallback: () -> Unit) {
        // The old rows are copied first because the diff callback reads them after items has been
        // cleared.
        val oldItems = items.toList()
        // When the search text changes, every row reports changed content. Matched rows are
        // therefore rebound and their highlight is redrawn, even when the item itself is equal.
        val isSameSearch = this.searchText == searchText
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = news.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].areItemsTheSame(news[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                isSameSearch && oldItems[oldPosition].areContentsTheSame(news[newPosition])
        })
        // The rows are replaced before the updates are dispatched so that any rebinding these
        // updates trigger reads the new list. The callback runs only after both steps.
        items.clear()
        items.addAll(news)
        this.searchText = searchText
        diff.dispatchUpdatesTo(this)
        updateListCallback()
    }

    override fun getItemCount() = items.size

    /**
     * The photo variant is tested before the plain article because a when takes the first branch
     * that matches. Any item not named here is shown as the loading row.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is NewsArticleWithPhotosItem -> TYPE_ARTICLE_WITH_PHOTOS
        is NewsArticleItem -> TYPE_ARTICLE
        is NewsNotificationItem -> TYPE_NOTIFICATION
        is NewsDateTimeItem -> TYPE_DATE
        is NewsErrorItem -> TYPE_ERROR
        is EmptyNewsPlaceholderItem, is NewsNotFoundPlaceholderItem -> TYPE_EMPTY
        else -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProfileViewHolder = when (viewType) {
        // The three callbacks are assigned when the holder is created, not on each bind, so a
        // recycled holder keeps them.
        TYPE_ARTICLE -> NewsArticleViewHolder.create(parent, textHighlighter).apply {
            onNewsItemClicked = this@NewsRecyclerAdapter.onNewsItemClicked
            onLikeClicked = this@NewsRecyclerAdapter.onLikeClicked
            onCommentClicked = this@NewsRecyclerAdapter.onCommentClicked
        }
        TYPE_ARTICLE_WITH_PHOTOS -> NewsArticleWithPhotosViewHolder.create(parent, textHighlighter).apply {
            onNewsItemClicked = this@NewsRecyclerAdapter.onNewsItemClicked
            onLikeClicked = this@NewsRecyclerAdapter.onLikeClicked
            onCommentClicked = this@NewsRecyclerAdapter.onCommentClicked
        }
        TYPE_NOTIFICATION -> NewsNotificationViewHolder.create(parent, textHighlighter)
        TYPE_DATE -> NewsDateTimeViewHolder.create(parent)
        // Pressing retry on the error row calls the adapter's onRetryClicked.
        TYPE_ERROR -> ErrorViewHolder.create(parent).apply { onRetryRequestPage = onRetryClicked }
        TYPE_EMPTY -> NewsEmptyPlaceholderViewHolder.create(parent)
        else -> LoadingViewHolder.create(parent)
    }

    /**
     * The cast in each branch relies on getItemViewType having given this position the matching
     * holder type. Loading and error rows have nothing to bind.
     */
    override fun onBindViewHolder(holder: BaseProfileViewHolder, position: Int) {
        when (val item = items[position]) {
            is NewsArticleWithPhotosItem -> (holder as NewsArticleWithPhotosViewHolder).bind(item, searchText)
            is NewsArticleItem -> (holder as NewsArticleViewHolder).bind(item, searchText)
            is NewsNotificationItem -> (holder as NewsNotificationViewHolder).bind(item, searchText)
            is NewsDateTimeItem -> (holder as NewsDateTimeViewHolder).bind(item)
            // Both empty-state items share one layout and differ only in the message string.
            EmptyNewsPlaceholderItem -> (holder as NewsEmptyPlaceholderViewHolder).bind(R.string.profile_news_empty)
            NewsNotFoundPlaceholderItem -> (holder as NewsEmptyPlaceholderViewHolder).bind(R.string.profile_news_not_found)
            else -> Unit
        }
    }

    private companion object {
        const val TYPE_LOADING = 0
        const val TYPE_ARTICLE = 1
        const val TYPE_ARTICLE_WITH_PHOTOS = 2
        const val TYPE_NOTIFICATION = 3
        const val TYPE_DATE = 4
        const val TYPE_ERROR = 5
        const val TYPE_EMPTY = 6
    }
}
