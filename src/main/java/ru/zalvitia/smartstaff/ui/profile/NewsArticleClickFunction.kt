/*
 * Adapts ProfilePresenter.onNewsArticleClicked to an (INewsItem) -> Unit, forwarding the clicked
 * news item unchanged.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.ui.profile.models.INewsItem

internal class NewsArticleClickFunction(private val `receiver`: ProfilePresenter) : Function1<INewsItem,
        Unit> {
    override operator fun invoke(newsItem: INewsItem) {
        this.receiver.onNewsArticleClicked(newsItem)
    }
}
