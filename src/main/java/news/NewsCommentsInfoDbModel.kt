/*
 * Stores a comment summary for each article, one row per article keyed by its id, and builds that
 * row from the network model. Through the foreign key, deleting an article removes its summary and
 * changing the article's id updates it. The check is deferred to commit, so within one transaction
 * the article and its summary can be written in either order.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.news.NewsCommentsInfoNetworkModel

@Entity(
    tableName = NewsCommentsInfoDbModel.TABLE_NAME,
    foreignKeys = [
        ForeignKey(
            entity = NewsArticle::class,
            parentColumns = [NewsArticle.COLUMN_ID],
            childColumns = [NewsCommentsInfoDbModel.COLUMN_COMMENTS_NEWS_ID],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
            deferred = true
        )
    ]
)
data class NewsCommentsInfoDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_COMMENTS_NEWS_ID)
    val newsId: String,

    @ColumnInfo(name = COLUMN_IS_USER_COMMENT)
    val isUserComment: Boolean = false,

    @ColumnInfo(name = COLUMN_COUNT)
    var count: Int = 0
) {

    companion object {

        const val TABLE_NAME = "NewsCommentsInfo"

        const val COLUMN_COMMENTS_NEWS_ID = "comments_news_id"
        const val COLUMN_IS_USER_COMMENT = "is_user_comment"
        const val COLUMN_COUNT = "count"

        /**
         * This never returns null. A null network model still yields a row, filled from a
         * default-constructed network model.
         */
        fun from(newsId: String, model: NewsCommentsInfoNetworkModel?): NewsCommentsInfoDbModel {
            return with(model ?: NewsCommentsInfoNetworkModel()) {
                NewsCommentsInfoDbModel(newsId = newsId, isUserComment = isUserComment, count = count)
            }
        }

    }

}
