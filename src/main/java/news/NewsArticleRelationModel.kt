/*
 * Bundles one news article row with the rows linked to it, so that a single Room query returns the
 * article with its people, images, like state and comment summary.
 */
package news

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * People and images are found through their join tables; likes and comments are matched directly
 * on the article id, and each stays null when no matching row exists.
 */
data class NewsArticleRelationModel(
    @Embedded
    val article: NewsArticle,

    @Relation(
        parentColumn = NewsArticle.COLUMN_ID,
        entityColumn = NewsPersonDbModel.COLUMN_ID,
        associateBy = Junction(NewsArticlePersonJoin::class)
    )
    val persons: List<NewsPersonDbModel> = emptyList(),

    @Relation(
        parentColumn = NewsArticle.COLUMN_ID,
        entityColumn = NewsImageDbModel.COLUMN_URL,
        associateBy = Junction(NewsArticleImageJoin::class)
    )
    val gallery: List<NewsImageDbModel> = emptyList(),

    @Relation(
        parentColumn = NewsArticle.COLUMN_ID,
        entityColumn = NewsLikeDbModel.COLUMN_LIKE_NEWS_ID
    )
    val likes: NewsLikeDbModel? = null,

    @Relation(
        parentColumn = NewsArticle.COLUMN_ID,
        entityColumn = NewsCommentsInfoDbModel.COLUMN_COMMENTS_NEWS_ID
    )
    val comments: NewsCommentsInfoDbModel? = null
)
