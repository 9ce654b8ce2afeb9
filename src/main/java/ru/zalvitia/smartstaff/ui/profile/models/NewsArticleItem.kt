/*
 * Holds a text-only news article for the list, built from an ArticleEntity through from. The likes
 * and comments models are mutable and are replaced in place by updateLikesModel and
 * updateCommentsModel. likesModel reads and writes the same likes field, so switchLike acts on
 * this item's likes. Diffing treats items with the same id as the same row and redraws a row only
 * when the title or likes differ.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import news.NewsCommentsInfoDbModel
import news.NewsLikeDbModel
import news2.ArticleEntity
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import java.util.Date

data class NewsArticleItem(
    private var id: String,
    override val date: Date,
    val title: String,
    var likes: NewsLikeDbModel?,
    var comments: NewsCommentsInfoDbModel?,
) : INewsItem, NewsDateProvider, Likable, Commentable {

    /**
     * Backed by likes, so there is no separate copy to keep in sync.
     */
    override var likesModel: NewsLikeDbModel?
        get() = likes
        set(value) {
            likes = value
        }

    override fun getId(): String = id

    /**
     * Comments are not compared, so a change to comments alone is not seen as a content change.
     */
    override fun areContentsTheSame(item: DiffableItem): Boolean =
        item is NewsArticleItem && item.title == title && item.likes == likes

    override fun areItemsTheSame(item: DiffableItem): Boolean =
        item is NewsArticleItem && item.id == id

    override fun updateCommentsModel(comments: NewsCommentsInfoDbModel) {
        this.comments = comments
    }

    override fun updateLikesModel(likes: NewsLikeDbModel) {
        this.likes = likes
    }

    companion object {
        fun from(newsArticle: ArticleEntity): NewsArticleItem = NewsArticleItem(
            id = newsArticle.id,
            date = newsArticle.date,
            title = newsArticle.title,
            likes = newsArticle.likes,
            comments = newsArticle.comments,
        )
    }
}
