/*
 * Room join table linking articles to gallery images, one row per link. Its composite primary key
 * on article_id and gallery_image_id lets each article and image pair be stored only once, while
 * one article can still link many images.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = NewsArticleImageJoin.TABLE_NAME,
    primaryKeys = [
        NewsArticleImageJoin.COLUMN_ARTICLE_ID,
        NewsArticleImageJoin.COLUMN_GALLERY_IMAGE_ID
    ]
)
data class NewsArticleImageJoin(
    @ColumnInfo(name = COLUMN_ARTICLE_ID)
    val articleId: String,
    @ColumnInfo(name = COLUMN_GALLERY_IMAGE_ID)
    val galleryImageId: String
) {
    companion object {
        const val TABLE_NAME = "NewsArticleImageJoin"

        const val COLUMN_ARTICLE_ID = "article_id"
        const val COLUMN_GALLERY_IMAGE_ID = "gallery_image_id"
    }
}
