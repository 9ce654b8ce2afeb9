/*
 * Updates the article's comment record in the DAO, then passes the comment model on.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel

private suspend fun FlowCollector<CommentNetworkModel>.increaseCommentsForArticleInDatabase(
    newsId: String,
    commentNetworkModel: CommentNetworkModel
) {
    // Runs before emit, so a DAO call that throws stops the emission.
    NewsRepository.newsDao.addUserCommentForArticle(newsId)
    emit(commentNetworkModel)
}
