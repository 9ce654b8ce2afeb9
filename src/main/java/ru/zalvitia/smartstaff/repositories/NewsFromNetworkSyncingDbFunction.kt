/*
 * Chooses which news list to pass on after a network load. With default search params, it returns
 * a page read from the local database. Otherwise, it wraps the network results directly. In both
 * cases, network models are converted with NewsArticle.from.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.MaybeSource
import io.reactivex.internal.operators.maybe.MaybeCreate
import news.NewsArticle
import ru.zalvitia.smartstaff.data.api.model.news.NewsArticleNetworkModel
import ru.zalvitia.smartstaff.ui.profile.models.NewsSearchParams

class NewsFromNetworkSyncingDbFunction(
    private val params: NewsSearchParams,
    private val limit: Int,
    private val afterId: String,
) : (List<NewsArticleNetworkModel>) -> MaybeSource<out List<NewsArticle>> {

    /**
     * Only the default branch uses limit and afterId, which select the page read from the
     * database.
     */
    override fun invoke(
        news: List<NewsArticleNetworkModel>,
    ): MaybeSource<out List<NewsArticle>> = if (params.isDefault) {
        // Falls back to the freshly loaded news if reading the database fails
        NewsRepository.getNewsFromDatabase(
            limit,
            afterId
        ).onErrorReturn { NewsArticle.from(news) }
    } else {
        // Non-default searches skip the database, so the result holds only this response's
        // articles.
        MaybeCreate<List<NewsArticle>> { emitter ->
            emitter.onSuccess(NewsArticle.from(news))
        }
    }
}
