/*
 * Room entity for one news article row keyed by id, with persons, gallery, likes and comments
 * carried in @Ignore fields that are not stored in this table. The companion's list builders map
 * network models or database relation models to articles: they pass the five text columns to the
 * constructor and then fill the related fields in an also block. Neither path passes
 * itemOrderPriority, so built articles carry 0 there.
 */
package news

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import ru.zalvitia.smartstaff.data.api.model.news.NewsArticleNetworkModel

@Entity(
    tableName = NewsArticle.TABLE_NAME,
    primaryKeys = [NewsArticle.COLUMN_ID]
)
data class NewsArticle(
    @ColumnInfo(name = COLUMN_ID)
    var id: String,
    @ColumnInfo(name = COLUMN_DATE) var date: String = "",
    @ColumnInfo(name = COLUMN_TITLE) var title: String = "",
    @ColumnInfo(name = COLUMN_TEXT) var text: String = "",
    @ColumnInfo(name = COLUMN_TYPE) var type: String = "",
    @ColumnInfo(name = COLUMN_ITEM_ORDER_PRIORITY) var itemOrderPriority: Int = 0
) {
    /**
     * Room skips these fields, so they stay empty or null unless a builder or caller sets them.
     */
    @Ignore
    var persons: List<NewsPersonDbModel> = listOf()

    @Ignore
    var gallery: List<NewsImageDbModel> = listOf()

    @Ignore
    var likes: NewsLikeDbModel? = null

    @Ignore
    var comments: NewsCommentsInfoDbModel? = null

    companion object {
        const val TABLE_NAME = "NewsArticle"

        const val COLUMN_ID = "id"
        const val COLUMN_DATE = "date"
        const val COLUMN_TITLE = "title"
        const val COLUMN_TEXT = "text"
        const val COLUMN_TYPE = "type"
        const val COLUMN_ITEM_ORDER_PRIORITY = "item_order_priority"

        private fun from(model: NewsArticleNetworkModel): NewsArticle {
            return NewsArticle(
                model.id,
                model.date,
                model.title,
                model.text,
                model.type
            ).also { newsArticle ->
                newsArticle.persons = NewsPersonDbModel.from(model.persons)
                newsArticle.gallery = NewsImageDbModel.from(model.gallery)
                // Unlike persons and gallery, likes and comments are built from the article id as
                // well as their nested data.
                newsArticle.likes = NewsLikeDbModel.from(model.id, model.likes)
                newsArticle.comments =
                    NewsCommentsInfoDbModel.from(model.id, model.comments)
            }
        }

        private fun fromDbRelationModel(relationModel: NewsArticleRelationModel): NewsArticle {
            return NewsArticle(
                relationModel.article.id,
                relationModel.article.date,
                relationModel.article.title,
                relationModel.article.text,
                relationModel.article.type
            ).also { newsArticle ->
                newsArticle.persons = relationModel.persons
                // Related lists and objects are assigned as given, with no conversion.
                newsArticle.gallery = relationModel.gallery
                newsArticle.likes = relationModel.likes
                newsArticle.comments = relationModel.comments
            }
        }

        /**
         * Keeps input order; an empty input gives an empty list.
         */
        fun from(networkModels: List<NewsArticleNetworkModel>): List<NewsArticle> {
            return networkModels.map { from(it) }
        }

        fun fromDbRelationModel(articleWithPersonsModels: List<NewsArticleRelationModel>): List<NewsArticle> {
            return articleWithPersonsModels.map { fromDbRelationModel(it) }
        }
    }

    /**
     * Only the column fields are printed, under the NewsArticleDbModel label; related data is left
     * out.
     */
    override fun toString(): String {
        return ("NewsArticleDbModel(id=$id, date=$date, title=$title, text=$text, type=$type, "
                + "itemOrderPriority=$itemOrderPriority)")
    }
}
