/*
 * Turns a cached page into a publisher. The cached list is dropped if it is empty, and a page of
 * fewer than limit items has the network flowable appended after it.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Flowable
import news.NewsArticle
import org.reactivestreams.Publisher

private class NextNewsPageFlowMapper(
    private val limit: Int,
    private val networkNewsFlowable: Flowable<List<NewsArticle>>
) : (List<NewsArticle>) -> Publisher<out List<NewsArticle>> {
    override fun invoke(articleDbModels: List<NewsArticle>): Publisher<out List<NewsArticle>> {
        var articles = Flowable.just(articleDbModels)
            .filter(newsDbModelNotEmpty)
        // A short cached page is followed by the network result.
        if (articleDbModels.size < limit) {
            // With limit 20, a page of 5 cached items emits those 5 and then the network result,
            // while 0 cached items emits only the network result.
            articles = Flowable.concat(articles, networkNewsFlowable)
        }
        return articles
    }

}
