/*
 * Room join table linking articles to persons. Its composite primary key on article_id and
 * person_id allows each article and person pair only once, while an article may link many persons.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = NewsArticlePersonJoin.TABLE_NAME,
    primaryKeys = [
        NewsArticlePersonJoin.COLUMN_ARTICLE_ID,
        NewsArticlePersonJoin.COLUMN_PERSON_ID
    ]
)
data class NewsArticlePersonJoin(

    @ColumnInfo(name = COLUMN_ARTICLE_ID)
    val articleId: String,
    @ColumnInfo(name = COLUMN_PERSON_ID)
    val personId: String
) {
    companion object {
        const val TABLE_NAME = "NewsArticlePersonJoin"

        const val COLUMN_ARTICLE_ID = "article_id"
        const val COLUMN_PERSON_ID = "person_id"
    }
}
