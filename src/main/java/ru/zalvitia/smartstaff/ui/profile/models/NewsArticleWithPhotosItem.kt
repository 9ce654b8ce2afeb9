/*
 * Holds a news article with an image gallery, built from an ArticleEntity through from, which
 * passes on the entity's gallery, likes and comments. Likes and comments are replaced in place by
 * the update methods. likesModel is a view onto the likes field. Two items count as the same row
 * when their ids match. Their content matches when the title, every gallery image in order and the
 * likes are equal.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import news.NewsCommentsInfoDbModel
import news.NewsImageDbModel
import news.NewsLikeDbModel
import news2.ArticleEntity
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import java.util.Date

data class NewsArticleWithPhotosItem(
    private val id: String,
    override val date: Date,
    val title: String,
    val gallery: List<NewsImageDbModel> = emptyList(),
    var likes: NewsLikeDbModel? = null,
    var comments: NewsCommentsInfoDbModel? = null,
) : INewsItem, NewsDateProvider, Likable, Commentable {

    override var likesModel: NewsLikeDbModel?
        get() = likes
        set(value) {
            likes = value
        }

    override fun getId(): String = id

    /**
     * Galleries match only if they have the same size and equal images at each index. For example,
     * [a, b] against [b, a] counts as changed. Comments are not compared.
     */
    override fun areContentsTheSame(item: DiffableItem): Boolean =
        item is NewsArticleWithPhotosItem &&
                item.title == title &&
                gallery.size == item.gallery.size &&
                gallery.indices.all { index -> gallery[index] == item.gallery[index] } &&
                item.likes == likes

    override fun areItemsTheSame(item: DiffableItem): Boolean =
        item is NewsArticleWithPhotosItem && item.id == id

    override fun updateCommentsModel(comments: NewsCommentsInfoDbModel) {
        this.comments = comments
    }

    override fun updateLikesModel(likes: NewsLikeDbModel) {
        this.likes = likes
    }

    companion object {
        fun from(newsArticle: ArticleEntity): NewsArticleWithPhotosItem = NewsArticleWithPhotosItem(
            id = newsArticle.id,
            date = newsArticle.date,
            title = newsArticle.title,
            gallery = newsArticle.gallery,
            likes = newsArticle.likes,
            comments = newsArticle.comments,
        )
    }
}
