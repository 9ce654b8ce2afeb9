/*
 * Holds one news id and hands each comment model, with that id, to
 * NewsRepository.increaseCommentsForArticleInDatabase, returning the flow it builds.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

internal class SendCommentTransform(private val newsId: String) {
    operator fun invoke(model: CommentNetworkModel): Flow<CommentNetworkModel> {
        return NewsRepository.increaseCommentsForArticleInDatabase(
            newsId,
            model
        )
    }
}
