/*
 * Builds a database like model keyed by newsId from the network model, inserts it through the DAO,
 * then emits the network model unchanged.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

private suspend fun FlowCollector<NewsLikeNetworkModel>.saveLikeModelToDatabase(
    newsId: String,
    likeNetworkModel: NewsLikeNetworkModel
) {
    NewsRepository.newsDao.insertLikeModel(
        NewsLikeDbModel.from(
            newsId,
            likeNetworkModel
        )
    )
    emit(likeNetworkModel)
}
