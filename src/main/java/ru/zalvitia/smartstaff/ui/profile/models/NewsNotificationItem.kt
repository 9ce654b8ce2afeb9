/*
 * Turns a news article entity into a list item that a diffable list can compare. The factory takes
 * the first linked person's image URL and name for the avatar. The two comparison methods split
 * identity from content: items match by title and have equal contents when date and text match.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import java.util.Date

import news2.ArticleEntity
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

class NewsNotificationItem(
    override val date: Date,
    val title: String,
    val text: String,
    val type: String,
    val avatarUrl: String?,
    val defaultAvatarResId: Int
) : INewsItem, NewsDateProvider {

    companion object {
        /**
         * Articles with no persons get a null avatarUrl, and a null name is passed to the
         * default-avatar lookup.
         */
        fun from(newsArticle: ArticleEntity) = NewsNotificationItem(
            date = newsArticle.date,
            title = newsArticle.title,
            text = newsArticle.text,
            type = newsArticle.type,
            avatarUrl = newsArticle.persons.firstOrNull()?.imageUrl,
            defaultAvatarResId = DefaultAvatarDelegate.getDefaultAvatarDrawableIdByFullName(
                newsArticle.persons.firstOrNull()?.name
            )
        )
    }

    override fun areContentsTheSame(item: DiffableItem): Boolean {
        // Title is ignored here, since areItemsTheSame already matched it; a changed date or text
        // marks the item for redraw.
        return item is NewsNotificationItem && item.date == date && item.text == text
    }

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        // Two different articles that share a title are treated as the same item.
        return item is NewsNotificationItem && item.title == title
    }
}
