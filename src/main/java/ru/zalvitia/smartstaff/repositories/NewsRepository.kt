package ru.zalvitia.smartstaff.repositories

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import news.NewsArticle
import news.NewsCommentsInfoDbModel
import news.NewsLikeDbModel
import news2.ArticleEntity

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.news.NewsArticleNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.CommentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.SendCommentRequestModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.ui.profile.models.NewsFilters
import ru.zalvitia.smartstaff.ui.profile.models.NewsSearchParams
import ru.zalvitia.smartstaff.ui.profile.models.NewsSorting

object NewsRepository {

    /**
     * The DAO is taken from SmartStaffDatabase.database when this object is first accessed, so the
     * database must exist by then.
     */
    internal val newsDao = SmartStaffDatabase.database.newsDao

    /**
     * Sets [NewsArticle.itemOrderPriority] of the given news in ascending order. Numbering continues
     * after the highest priority stored in the database unless [resetOrder] is set.
     * @param newsDbModel List<NewsArticle> that are about to be saved to the database
     * @param resetOrder whether numbering starts from the beginning */
    private fun arrangeOrderPriority(newsDbModel: List<NewsArticle>, resetOrder: Boolean) {
        var priority = 0
        // Without a reset, numbering continues after the stored maximum, or from 0 when the table
        // has none. For example, with a stored maximum of 20, three new articles get 21, 22 and
        // 23. With a reset they get 1, 2 and 3.
        if (!resetOrder) priority = newsDao.getMaxOrderPriority() ?: 0

        // Pre-increment makes the first article get priority + 1, so it never repeats the stored
        // maximum.
        newsDbModel.forEach { it.itemOrderPriority = ++priority }
    }

    /**
     * Load news from a network. Doesn't save news into a database
     * @param limit amount of news to load per 1 page request
     * @param afterId id of the news after which the page starts
     * @param params parameters of news search
     * @return Single object with the given result */
    private fun getNewsFromNetwork(limit: Int, afterId: String?, params: NewsSearchParams): Single<List<NewsArticleNetworkModel>> {
        // ALL passes null, so no read-state filter is sent to the API.
        val filterValue = when (params.filters) {
            NewsFilters.ALL -> null
            NewsFilters.UNREAD -> false
            NewsFilters.READ -> true
        }
        // These sort strings are passed unchanged to the API.
        val sortValue = when (params.sorting) {
            NewsSorting.BY_COMMENTS -> "-comments.count"
            NewsSorting.BY_POPULARITY -> "-likes.count"
            NewsSorting.BY_DATE -> "-date"
        }
        // An empty search text is sent as null instead of an empty string.
        return findApi().getNews(limit, afterId.orEmpty(), params.searchText.takeIf { it.isNotEmpty() }, sortValue, filterValue)
                .map(::handleResponse)
    }

    /**
     * Load news from a network, then save the result into a database
     * @param limit amount of news to load per 1 page request
     * @param afterId id of the news after which the page starts
     * @param params parameters of news search
     * @return Maybe object with the given result */
    private fun getNewsFromNetworkSyncingDB(limit: Int, afterId: String, params: NewsSearchParams): Maybe<List<NewsArticle>> =
        getNewsFromServerAndSaveToDB(limit, afterId, params)
                .flatMapMaybe { networkNews ->
                    // A first page (empty afterId) is read back from its first saved article.
                    if (params.isDefault) getNewsFromDatabase(limit, afterId.ifEmpty { networkNews.firstOrNull()?.id.orEmpty() })
                    else Maybe.just(NewsArticle.from(networkNews))
                }
                .subscribeOn(Schedulers.io())

    /**
     * Load a page of the news from the database. Errors are logged.
     * @param limit amount of news to load
     * @param afterId id of the news after which information is requested. Usually this is the last loaded news id or "" if this news are first loaded
     * @return List of newsArticle objects in subscription result */
    internal fun getNewsFromDatabase(limit: Int, afterId: String): Maybe<List<NewsArticle>> =
        newsDao.getArticlesWithPersons(limit, afterId)
                .doOnError { logError(this, it) }

    /**
     * Get id of the stored news article at the given offset
     * @param offset position of the news article
     * @return String - id of the news article or "" if there is none */
    fun getLastLoadedNewsArticleId(offset: Int): String =
        newsDao.getArticleIdWithOffset(offset)
                .subscribeOn(Schedulers.io())
                .blockingGet("")

    /**
     * Load first page of the news. For default search parameters the cached news from the database are
     * emitted first, then the news loaded from the network.
     * @param limit amount of news to load
     * @param afterId last news id for requesting next news page
     * @param params parameters to load news
     * @return Flowable object with the given result */
    fun loadFirstNewsPage(limit: Int, afterId: String, params: NewsSearchParams): Flowable<List<ArticleEntity>> {
        // Empty cache results are filtered out so the first page shows nothing from the database
        // rather than an empty list before the network result.
        val databaseNewsFlowable = getNewsFromDatabase(limit, afterId)
                .filter { it.isNotEmpty() }
                .toFlowable()
        // For default parameters this also writes the page to the database and then returns it as
        // read back from the database. Otherwise it converts the network models directly.
        val networkNewsFlowable = getNewsFromNetworkSyncingDB(limit, afterId, params).toFlowable()

        // cached news are only shown for the default search parameters
        val repeats = if (params.isDefault) 1L else 0L

        // repeat(0) completes at once without subscribing, so for non-default parameters only the
        // network page is emitted. repeat(1) subscribes to the cache once. Because concat waits
        // for the cache to finish, the cached page always arrives before the network page.
        return Flowable.concat(databaseNewsFlowable.repeat(repeats), networkNewsFlowable)
                .map(ArticleEntity::fromDbModels)
    }

    /**
     * Load next news page.
     * @param limit amount of news to load
     * @param afterId id of the news after which information is requested. Usually this is the last loaded news id
     * @param params parameters to load news
     * @return Flowable object with the given result */
    fun loadNextNewsPage(limit: Int, afterId: String, params: NewsSearchParams): Flowable<List<ArticleEntity>> {
        // There is no empty filter here. An empty list has size 0 < limit, so it sends the request
        // to the network.
        val databaseNewsFlowable = getNewsFromDatabase(limit, afterId).toFlowable()
        val networkNewsFlowable = getNewsFromNetworkSyncingDB(limit, afterId, params).toFlowable()

        return if (params.isDefault) {
            // A full page from the database is returned as is and the network is not queried. If
            // the database Maybe completes without a value, flatMap never runs and nothing is
            // emitted.
            databaseNewsFlowable.flatMap { databaseNews ->
                // a page not fully present in the database is loaded from the network
                if (databaseNews.size < limit) networkNewsFlowable else Flowable.just(databaseNews)
            }
                    .map(ArticleEntity::fromDbModels)
        } else {
            // For non-default parameters the database is neither read nor written, because saving
            // and reading back only happen when isDefault().
            networkNewsFlowable
                    .map(ArticleEntity::fromDbModels)
        }
    }

    /**
     * Load news from the server and saves it to the database
     * @param limit amount of news to load per 1 page request
     * @param afterId id of the news after which the page starts
     * @param params parameters of news search
     * @return Single object with the given result */
    private fun getNewsFromServerAndSaveToDB(limit: Int, afterId: String, params: NewsSearchParams): Single<List<NewsArticleNetworkModel>> =
        getNewsFromNetwork(limit, afterId, params)
                .doOnSuccess { if (params.isDefault) saveNewsToDatabase(it, afterId.isEmpty()) }

    /** Saves news to database
     * @param newsNetworkModels list of news received from network
     * @param deleteOutdated set to true to replace the stored news instead of adding to them */
    internal fun saveNewsToDatabase(newsNetworkModels: List<NewsArticleNetworkModel>, deleteOutdated: Boolean = false) {
        val news = NewsArticle.from(newsNetworkModels)
        // Priorities must be set before the write so they are stored with the articles.
        // deleteOutdated is true for the first page (empty afterId), which restarts numbering from
        // 1.
        arrangeOrderPriority(news, deleteOutdated)

        // updateNews is used for the first page and addNews for later pages. This keeps the stored
        // order in line with paging.
        if(deleteOutdated) { // Overwrite database info with new one
            newsDao.updateNews(news)
        } else {
            newsDao.addNews(news)
        }
    }

    /** Sends a news article detail view notification

     * @param newsDetailId       the id of the viewed news article */
    suspend fun sendNewsDetailIsViewed(newsDetailId: String): NewsViewsNetworkModel {
        // handleResponse runs in the caller's coroutine, so any error it raises is thrown to the
        // caller.
        val result = findApi().sendNewsDetailIsViewed(newsDetailId)
        return handleResponse(result)
    }

    /** Creates a Flow with the comments of the news article loaded from the network **/
    fun getNewsComments(newsDetailId: String, newCommentsEnabled: Boolean): Flow<List<CommentNetworkModel>> {
        return flow {
            // The flag selects which comments endpoint is called. Both responses go through the
            // same handleResponse.
            if (newCommentsEnabled) {
                emit(findApi().getNewsCommentsNew(newsDetailId))
            } else {
                emit(findApi().getNewsComments(newsDetailId))
            }
        }.map { handleResponse(it) }
    }

    /** Creates a Flow with the news article detail loaded from the network **/
    fun getNewsDetail(newsId: String): Flow<NewsDetailNetworkModel> {
        return flow {
            emit(findApi().getNewsDetail(newsId))
        }.map { handleResponse(it) }
    }

    /**
     * returns news likes from database
     * @param newsId news ID */
    fun getLikesForNews(newsId: String): Flowable<NewsLikeDbModel> {
        return newsDao.getLikesForNews(newsId)
    }

    /**
     * returns news comments from database
     * @param newsId news ID */
    fun getCommentsForNews(newsId: String): Flow<NewsCommentsInfoDbModel> {
        return newsDao.getCommentsForNews(newsId).filterNotNull()
    }

    /** Post Like/Dislike reaction on a comment */
    fun setNewsCommentRate(
        newsId: String,
        commentId: String,
        value: Int
    ): Flow<CommentLikeNetworkModel> {
        return flow {
            emit(findApi().setNewsCommentRate(newsId, commentId, value))
        }.map { handleResponse(it) }
    }

    /** Saves a created comment of the news article to the database and emits it */
    internal fun increaseCommentsForArticleInDatabase(newsId: String, commentNetworkModel: CommentNetworkModel): Flow<CommentNetworkModel> {
        return flow {
            // The comment is written before it is emitted, so collectors see it only after the
            // database has been updated.
            newsDao.addUserCommentForArticle(newsId)
            emit(commentNetworkModel)
        }
    }

    /** Sending a comment to the server to an existing news article. */
    fun sendComment(newsId: String, commentText: String, parentCommentId: String?, newCommentsEnabled: Boolean): Flow<CommentNetworkModel> {
        // parentCommentId is passed through unchanged and may be null.
        val model = SendCommentRequestModel(commentText, parentCommentId)
        return flow {
            if (newCommentsEnabled) {
                emit(findApi().sendCommentNew(newsId, model))
            } else {
                emit(findApi().sendComment(newsId, model))
            }
        }.map { handleResponse(it) }
                .flatMapConcat { increaseCommentsForArticleInDatabase(newsId, it) }
    }

    /**
     * posts like or dislike for selected news and saves it in DB
     * @param isLiked whether like is accepted
     * @param newsDetailId news ID to post like or dislike
     * @return selected news like prefs */
    fun updateNewsLike(newsDetailId: String, isLiked: Boolean): Flow<NewsLikeDbModel> =
        flow {
            // true is sent as 1 and false as -1. There is no value for removing a reaction.
            emit(findApi().setNewsLike(newsDetailId, if (isLiked) 1 else -1))
        }.map { handleResponse(it) }
                .map { NewsLikeDbModel.from(newsDetailId, it) }
                .flatMapConcat { saveLikeModelToDatabase(it) }

    /**
     * posts like or dislike for selected news and saves it in DB
     * @param isLiked whether like is accepted
     * @param newsDetailId news Id to post like or dislike
     * @return server response */
    fun updateNewsDetailLike(newsDetailId: String, isLiked: Boolean): Flow<NewsLikeNetworkModel> =
        flow {
            emit(findApi().setNewsLike(newsDetailId, if (isLiked) 1 else -1))
        }.map { handleResponse(it) }
                .flatMapConcat { saveLikeModelToDatabase(newsDetailId, it) }

    /**
     * saves post like or dislike to DB
     * @param newsId news id to find news in DB
     * @param likeNetworkModel network response for posting like or dislike
     * @return the given network response */
    internal fun saveLikeModelToDatabase(newsId: String, likeNetworkModel: NewsLikeNetworkModel): Flow<NewsLikeNetworkModel> {
        return flow {
            // The network response is converted with the article id, because the stored like model
            // is keyed to the article.
            newsDao.insertLikeModel(NewsLikeDbModel.from(newsId, likeNetworkModel))
            emit(likeNetworkModel)
        }
    }

    /**
     * saves post like or dislike to DB
     * @param likeDbModel like prefs to save
     * @return the saved like prefs */
    internal fun saveLikeModelToDatabase(likeDbModel: NewsLikeDbModel): Flow<NewsLikeDbModel> {
        return flow {
            newsDao.insertLikeModel(likeDbModel)
            emit(likeDbModel)
        }
    }

    /** Deleting comment **/
    fun deleteComment(newsId: String, commentId: String): Flow<Unit> {
        return flow {
            // The response body is discarded. Unit is emitted only if handleResponse returns, and
            // if it throws, the flow fails without emitting.
            handleResponse(findApi().deleteNewsComment(newsId, commentId))
            emit(Unit)
        }
    }
}
