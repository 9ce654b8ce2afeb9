/*
 * Stores the news feed and reads it back page by page. Writes go through replace-on-conflict
 * statements grouped into transactions, so an article batch with its persons, images, likes and
 * comment counts lands together, and so do the two join lists. Pages are read in
 * item_order_priority order, and each article is joined to its persons, images, like row and
 * comment row. Likes and comments for one article are also offered as observable streams.
 */
package ru.zalvitia.smartstaff.data.db.dao

import android.database.Cursor
import androidx.room.RoomDatabase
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

/** NewsDao over the NewsArticle table, its persons and images (through join tables), likes and comments. */
class NewsDaoImpl(private val db: RoomDatabase) : NewsDao() {
    /**
     * Every insert here uses INSERT OR REPLACE, so re-saving a row with the same key overwrites
     * it.
     */
    private val articleInsertion = db.insertAdapter<NewsArticle>(
        "INSERT OR REPLACE INTO `NewsArticle` (`id`,`date`,`title`,`text`,`type`,`item_order_priority`) VALUES (?,?,?,?,?,?)"
    ) { bindAll(it.id, it.date, it.title, it.text, it.type, it.itemOrderPriority) }
    private val personInsertion = db.insertAdapter<NewsPersonDbModel>(
        "INSERT OR REPLACE INTO `NewsPerson` (`id`,`name`,`image_url`,`role`) VALUES (?,?,?,?)"
    ) { bindAll(it.id, it.name, it.imageUrl, it.role) }
    private val imageInsertion = db.insertAdapter<NewsImageDbModel>(
        "INSERT OR REPLACE INTO `NewsImage` (`url`,`height`,`width`) VALUES (?,?,?)"
    ) { bindAll(it.url, it.height, it.width) }
    private val likeInsertion = db.insertAdapter<NewsLikeDbModel>(
        "INSERT OR REPLACE INTO `NewsLike` (`like_news_id`,`is_user_like`,`is_enabled`,`is_show_count`,`count`) VALUES (?,?,?,?,?)"
    ) { bindAll(it.newsId, it.isUserLike, it.isEnabled, it.isShowCount, it.count) }
    private val commentsInsertion = db.insertAdapter<NewsCommentsInfoDbModel>(
        "INSERT OR REPLACE INTO `NewsCommentsInfo` (`comments_news_id`,`is_user_comment`,`count`) VALUES (?,?,?)"
    ) { bindAll(it.newsId, it.isUserComment, it.count) }
    private val personJoinInsertion = db.insertAdapter<NewsArticlePersonJoin>(
        "INSERT OR REPLACE INTO `NewsArticlePersonJoin` (`article_id`,`person_id`) VALUES (?,?)"
    ) { bindAll(it.articleId, it.personId) }
    private val imageJoinInsertion = db.insertAdapter<NewsArticleImageJoin>(
        "INSERT OR REPLACE INTO `NewsArticleImageJoin` (`article_id`,`gallery_image_id`) VALUES (?,?)"
    ) { bindAll(it.articleId, it.galleryImageId) }

    override fun insertArticles(
        articles: List<NewsArticle>,
        persons: List<NewsPersonDbModel>,
        images: List<NewsImageDbModel>,
        likes: List<NewsLikeDbModel>,
        comments: List<NewsCommentsInfoDbModel>
    ) = db.runInTransaction(Runnable {
        // runInTransaction rolls back all five inserts if one throws, so a batch is written whole
        // or not at all.
        articleInsertion.insert(articles)
        personInsertion.insert(persons)
        imageInsertion.insert(images)
        likeInsertion.insert(likes)
        commentsInsertion.insert(comments)
    })

    override fun insertArticleJoinModels(models: List<NewsArticlePersonJoin>, images: List<NewsArticleImageJoin>) =
        db.runInTransaction(Runnable {
            personJoinInsertion.insert(models)
            imageJoinInsertion.insert(images)
        })

    override fun getArticlesWithPersonsRelationModel(limit: Int, afterId: String): Maybe<List<NewsArticleRelationModel>> =
        Maybe.fromCallable {
            db.runInTransaction<List<NewsArticleRelationModel>> {
                // The page starts at the afterId article itself: with priorities 10, 20 and 30,
                // afterId at 20 and limit 2, the result is 20 and 30. An unknown afterId makes the
                // subquery NULL, so the comparison is never true and the page is empty.
                val articles = db.read(
                    "SELECT * FROM NewsArticle WHERE item_order_priority >= (SELECT item_order_priority FROM NewsArticle WHERE id = ?) ORDER BY item_order_priority ASC LIMIT ?",
                    afterId, limit
                ) { it.list(::article) }
                // Each article costs four more queries, and all of them run inside the same
                // transaction as the page query. Images are matched by url, which the join table
                // stores as gallery_image_id.
                articles.map { article ->
                    NewsArticleRelationModel(
                        article,
                        db.read(
                            "SELECT p.* FROM NewsPerson p INNER JOIN NewsArticlePersonJoin j ON p.id = j.person_id WHERE j.article_id = ?",
                            article.id
                        ) { it.list(::person) },
                        db.read(
                            "SELECT i.* FROM NewsImage i INNER JOIN NewsArticleImageJoin j ON i.url = j.gallery_image_id WHERE j.article_id = ?",
                            article.id
                        ) { it.list(::image) },
                        db.read(LIKES, article.id) { it.first(::like) },
                        db.read(COMMENTS, article.id) { it.first(::comments) }
                    )
                }
            }
        }

    override fun deleteAllArticles() = db.write("DELETE FROM NewsArticle")

    /**
     * MAX over an empty table still returns one row holding NULL, and that is mapped to null
     * rather than 0.
     */
    override fun getMaxOrderPriority(): Int? =
        db.read("SELECT MAX(item_order_priority) FROM NewsArticle") { c -> c.first { if (it.isNull(0)) null else it.getInt(0) } }

    /**
     * Runs the base class's updateNews in a transaction so that its steps apply together.
     */
    override fun updateNews(newsModels: List<NewsArticle>) = db.runInTransaction(Runnable { super.updateNews(newsModels) })

    override fun insertLikeModel(model: NewsLikeDbModel) = db.insertAll(likeInsertion, listOf(model))

    /**
     * Passes NewsLike as the table to observe, tying the stream to writes on likes.
     */
    override fun getLikesForNews(newsId: String): Flowable<NewsLikeDbModel> =
        db.flowable(arrayOf("NewsLike"), LIKES, newsId) { it.first(::like) }

    override fun getCommentsForNews(newsId: String): Flow<NewsCommentsInfoDbModel?> =
        db.flow(arrayOf("NewsCommentsInfo"), COMMENTS, newsId) { it.first(::comments) }

    /**
     * The increment happens in SQL, so there is no gap between reading and writing the count; an
     * article with no NewsCommentsInfo row is left unchanged.
     */
    override suspend fun addUserCommentForArticle(articleId: String) =
        db.writeSuspending("UPDATE NewsCommentsInfo SET count = count + 1 WHERE comments_news_id = ?", articleId)

    /**
     * Offset 0 gives the article with the lowest priority, offset 1 the next one, and so on.
     */
    override fun getArticleIdWithOffset(offset: Int): Maybe<String> =
        db.maybe("SELECT id FROM NewsArticle ORDER BY item_order_priority ASC LIMIT 1 OFFSET ?", offset) { c ->
            c.first { it.getString(0) }
        }

    private fun article(c: Cursor) = NewsArticle(
        c.string("id"), c.string("date"), c.string("title"), c.string("text"), c.string("type"), c.int("item_order_priority")
    )

    private fun person(c: Cursor) = NewsPersonDbModel(c.string("id"), c.string("name"), c.stringOrNull("image_url"), c.string("role"))

    private fun image(c: Cursor) = NewsImageDbModel(c.string("url"), c.long("height"), c.long("width"))

    private fun like(c: Cursor) = NewsLikeDbModel(
        c.string("like_news_id"), c.boolean("is_user_like"), c.boolean("is_enabled"), c.boolean("is_show_count"), c.int("count")
    )

    private fun comments(c: Cursor) = NewsCommentsInfoDbModel(c.string("comments_news_id"), c.boolean("is_user_comment"), c.int("count"))

    companion object {
        // Shared by the page query and the two observable streams, so all of them select likes and
        // comments with the same filter.
        private const val LIKES = "SELECT * FROM NewsLike WHERE like_news_id = ?"
        private const val COMMENTS = "SELECT * FROM NewsCommentsInfo WHERE comments_news_id = ?"

        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
