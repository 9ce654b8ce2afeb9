/*
 * Reports the current article as viewed through the repository, then passes the returned views
 * model to the given collector.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel
import ru.zalvitia.smartstaff.repositories.NewsRepository

suspend fun NewsDetailPresenter.loadNewsDetailViews(collector: FlowCollector<NewsViewsNetworkModel>) {
    collector.emit(NewsRepository.sendNewsDetailIsViewed(newsArticleId))
}
