/*
 * Stores news images keyed by URL and builds rows from network image models, dropping any image
 * that has no URL because the URL is the primary key. Images have no foreign key; articles reach
 * them only through a join table.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.news.NewsImageNetworkModel

@Entity(
    tableName = NewsImageDbModel.TABLE_NAME
)
data class NewsImageDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_URL)
    val url: String,

    @ColumnInfo(name = COLUMN_HEIGHT)
    val height: Long = 0L,

    @ColumnInfo(name = COLUMN_WIDTH)
    val width: Long = 0L
) {

    companion object {

        const val TABLE_NAME = "NewsImage"

        const val COLUMN_URL = "url"
        const val COLUMN_HEIGHT = "height"
        const val COLUMN_WIDTH = "width"

        /**
         * Returns null when the network URL is null, so callers must handle a missing image.
         */
        fun from(networkModel: NewsImageNetworkModel): NewsImageDbModel? {
            return networkModel.url?.let { url ->
                NewsImageDbModel(url = url, height = networkModel.height, width = networkModel.width)
            }
        }

        /**
         * Applies the same conversion to a list and skips entries without a URL. For example,
         * three inputs with one null URL give two rows, in input order.
         */
        fun from(networkModels: List<NewsImageNetworkModel>): List<NewsImageDbModel> {
            val result = mutableListOf<NewsImageDbModel>()
            networkModels.forEach { networkModel ->
                networkModel.url?.let { url ->
                    result.add(
                        NewsImageDbModel(url = url, height = networkModel.height, width = networkModel.width)
                    )
                }
            }
            return result
        }

    }

}
