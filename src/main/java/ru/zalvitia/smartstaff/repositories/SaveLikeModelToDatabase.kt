/*
 * Inserts a like database model through the DAO, then emits that same model.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import news.NewsLikeDbModel

private suspend fun FlowCollector<NewsLikeDbModel>.saveLikeModelToDatabase(
    likeDbModel: NewsLikeDbModel
) {
    NewsRepository.newsDao.insertLikeModel(likeDbModel)
    emit(likeDbModel)
}
