/*
 * Keeps a news detail id and passes each like model, with that id, to
 * NewsRepository.saveLikeModelToDatabase, returning that call's flow.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

internal class UpdateNewsDetailLikeTransform(
    private val newsDetailId: String
) {
    operator fun invoke(model: NewsLikeNetworkModel): Flow<NewsLikeNetworkModel> {
        return NewsRepository.saveLikeModelToDatabase(
            newsDetailId, model
        )
    }
}
