/*
 * Room DAO that stores news articles with their persons, gallery images, likes and comment info,
 * plus join rows that link articles to persons and images. Every write goes through
 * insertComplexArticles, which flattens each NewsArticle into one list per table. addNews adds on
 * top of what is stored, while updateNews first clears NewsArticle inside the same transaction.
 * Reads page by order_priority: getArticleIdWithOffset turns a position into an id, and
 * getArticlesWithPersons uses that id as the inclusive start of a page and maps the Room relation
 * models back to NewsArticle.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import news.NewsArticle
import news.NewsArticleImageJoin
import news.NewsArticlePersonJoin
import news.NewsArticleRelationModel
import news.NewsCommentsInfoDbModel
import news.NewsImageDbModel
import news.NewsLikeDbModel
import news.NewsPersonDbModel
import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
abstract class NewsDao {

    /**
     * Room writes all five lists in one generated call, replacing rows whose primary keys already
     * exist.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertArticles(
        articles: List<NewsArticle>,
        persons: List<NewsPersonDbModel>,
        images: List<NewsImageDbModel>,
        likes: List<NewsLikeDbModel>,
        comments: List<NewsCommentsInfoDbModel>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertArticleJoinModels(
        models: List<NewsArticlePersonJoin>,
        images: List<NewsArticleImageJoin>
    )

    // Page of articles starting at the article with the given id
    @Transaction
    @Query("SELECT * FROM NewsArticle WHERE order_priority >= (SELECT order_priority FROM NewsArticle WHERE id = :afterId) ORDER BY order_priority ASC LIMIT :limit")
    abstract fun getArticlesWithPersonsRelationModel(limit: Int, afterId: String): Maybe<List<NewsArticleRelationModel>>

    /**
     * This query clears only the NewsArticle table.
     */
    @Transaction
    @Query("DELETE FROM NewsArticle")
    abstract fun deleteAllArticles()

    /**
     * Returns null when the table is empty, because SQL MAX over no rows yields NULL.
     */
    @Query("SELECT MAX(order_priority) FROM NewsArticle")
    abstract fun getMaxOrderPriority(): Int?

    open fun addNews(newsModels: List<NewsArticle>) = insertComplexArticles(newsModels)

    /**
     * A failure while inserting rolls back the delete as well, so the old articles stay.
     */
    @Transaction
    open fun updateNews(newsModels: List<NewsArticle>) {
        deleteAllArticles()
        insertComplexArticles(newsModels)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLikeModel(model: NewsLikeDbModel)

    @Query("SELECT * FROM NewsLike WHERE article_id = :newsId")
    abstract fun getLikesForNews(newsId: String): Flowable<NewsLikeDbModel>

    /**
     * Emits null while no comment info exists for the article, and emits again when the table
     * changes.
     */
    @Query("SELECT * FROM NewsCommentsInfo WHERE article_id = :newsId")
    abstract fun getCommentsForNews(newsId: String): Flow<NewsCommentsInfoDbModel?>

    /**
     * Increments the counter in place. If the article has no NewsCommentsInfo row, nothing
     * changes.
     */
    @Query("UPDATE NewsCommentsInfo SET user_comments = user_comments + 1 WHERE article_id = :articleId")
    abstract suspend fun addUserCommentForArticle(articleId: String)

    /**
     * Zero-based, so offset 0 is the article with the lowest order_priority. Past the last row,
     * the Maybe completes without a value.
     */
    @Query("SELECT id FROM NewsArticle ORDER BY order_priority ASC LIMIT 1 OFFSET :offset")
    abstract fun getArticleIdWithOffset(offset: Int) : Maybe<String>


    /**
     * The page includes the afterId row itself. For example, getArticleIdWithOffset(20) followed
     * by limit 20 gives positions 20 to 39 when priorities are distinct.
     */
    fun getArticlesWithPersons(limit: Int, afterId: String): Maybe<List<NewsArticle>> {
        val rxMaybe = getArticlesWithPersonsRelationModel(limit, afterId)
        // Maps the whole list at once. An empty Maybe stays empty.
        return rxMaybe.map {
            NewsArticle.fromDbRelationModel(it)
        }
    }

    /**
     * Builds one list per table from the given articles, then writes entities first and join rows
     * second.
     */
    private fun insertComplexArticles(list: List<NewsArticle>) {
        val allPersons = list.map { it.persons }.flatten()
        val imageModels = list.map { it.gallery }.flatten()
        // Creates one join per gallery image, keyed by article id and image url; an article with 3
        // images yields 3 joins.
        val imageJoins =
            list.map { item -> item.gallery.map { NewsArticleImageJoin(item.id, it.url) } }
                .flatten()
        // Creates one join per person, keyed by article id and person id.
        val joins = list.map { item -> item.persons.map { NewsArticlePersonJoin(item.id, it.id) } }
            .flatten()
        // mapNotNull skips articles that have no likes or comments info, so they add no rows here.
        val likes = list.mapNotNull { it.likes }
        val comments = list.mapNotNull { it.comments }
        insertArticles(list, allPersons, imageModels, likes, comments)
        // Runs after insertArticles, so the articles, persons and images these joins name are
        // already stored.
        insertArticleJoinModels(joins, imageJoins)
    }

}
