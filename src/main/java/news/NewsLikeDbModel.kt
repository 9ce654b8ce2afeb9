/*
 * Holds the like state of each article, one row per article keyed by its id, built from the
 * network like model. The row is cascaded with its article on delete and on id change, and its
 * foreign key is checked only at commit. isUserLike and count are mutable, so a loaded row can be
 * changed in place before it is written back.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

@Entity(
    tableName = NewsLikeDbModel.TABLE_NAME,
    foreignKeys = [
        ForeignKey(
            entity = NewsArticle::class,
            parentColumns = [NewsArticle.COLUMN_ID],
            childColumns = [NewsLikeDbModel.COLUMN_LIKE_NEWS_ID],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
            deferred = true
        )
    ]
)
data class NewsLikeDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_LIKE_NEWS_ID)
    val newsId: String,

    @ColumnInfo(name = COLUMN_IS_USER_LIKE)
    var isUserLike: Boolean,

    @ColumnInfo(name = COLUMN_IS_ENABLED)
    val isEnabled: Boolean,

    @ColumnInfo(name = COLUMN_IS_SHOW_COUNT)
    val isShowCount: Boolean,

    @ColumnInfo(name = COLUMN_COUNT)
    var count: Int
) {

    companion object {

        const val TABLE_NAME = "NewsLike"

        const val COLUMN_LIKE_NEWS_ID = "like_news_id"
        const val COLUMN_IS_USER_LIKE = "is_user_like"
        const val COLUMN_IS_ENABLED = "is_enabled"
        const val COLUMN_IS_SHOW_COUNT = "is_show_count"
        const val COLUMN_COUNT = "count"

        /**
         * This never returns null. When the network model is missing, every field comes from a
         * default-constructed NewsLikeNetworkModel, and the resulting row still carries the given
         * newsId.
         */
        fun from(newsId: String, model: NewsLikeNetworkModel?): NewsLikeDbModel {
            return with(model ?: NewsLikeNetworkModel()) {
                NewsLikeDbModel(
                    newsId = newsId,
                    isUserLike = isUserLike,
                    isEnabled = isEnabled,
                    isShowCount = isShowCount,
                    count = count
                )
            }
        }

    }

}
