/*
 * Forwards a like model to NewsRepository's database save and returns the flow that call produces,
 * unchanged.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import news.NewsLikeDbModel

internal suspend fun saveNewsLikeModel(model: NewsLikeDbModel): Flow<NewsLikeDbModel> {
    return NewsRepository.saveLikeModelToDatabase(model)
}
