/*
 * Stores people linked to news articles, keyed by their id, and builds rows from network person
 * models. Articles reach these rows only through a join table.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.news.NewsPersonNetworkModel

@Entity(
    tableName = NewsPersonDbModel.TABLE_NAME
)
data class NewsPersonDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    var id: String,

    @ColumnInfo(name = COLUMN_NAME)
    val name: String = "",

    @ColumnInfo(name = COLUMN_IMAGE_URL)
    val imageUrl: String? = "",

    @ColumnInfo(name = COLUMN_ROLE)
    val role: String = ""
) {

    companion object {

        const val TABLE_NAME = "NewsPerson"

        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_IMAGE_URL = "image_url"
        const val COLUMN_ROLE = "role"

        /**
         * Copies each field one to one. If the network image URL is null, it is stored as null
         * rather than the empty-string default.
         */
        fun from(networkModel: NewsPersonNetworkModel): NewsPersonDbModel {
            return NewsPersonDbModel(
                id = networkModel.id,
                name = networkModel.name,
                imageUrl = networkModel.imageUrl,
                role = networkModel.role
            )
        }

        /**
         * Returns one row per network person, in the same order; duplicate ids are not merged
         * here.
         */
        fun from(networkModels: List<NewsPersonNetworkModel>): List<NewsPersonDbModel> {
            return networkModels.map(NewsPersonDbModel::from)
        }

    }

}
