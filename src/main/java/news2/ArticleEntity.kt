/*
 * Holds one news article in a form ready for display, built from NewsArticle database models by
 * fromDbModels, which maps each row field by field and turns its date through parseDateTime.
 */
package news2

import java.util.Date
import news.NewsArticle
import news.NewsCommentsInfoDbModel
import news.NewsImageDbModel
import news.NewsLikeDbModel
import news.NewsPersonDbModel
import ru.zalvitia.smartstaff.core.utils.parseDateTime

/**
 * likes and comments may be null; persons and gallery lists come straight from the database model.
 */
data class ArticleEntity(

    val id: String,

    val date: Date,

    val title: String,

    val text: String,

    val type: String,

    val persons: List<NewsPersonDbModel>,

    val gallery: List<NewsImageDbModel>,

    val likes: NewsLikeDbModel?,

    val comments: NewsCommentsInfoDbModel?,
) {
    companion object {
        /**
         * Output keeps input order and is sized to it up front; an empty input yields an empty
         * list.
         */
        fun fromDbModels(newsDbModels: List<NewsArticle>): ArrayList<ArticleEntity> =
            ArrayList<ArticleEntity>(newsDbModels.size).apply {

                newsDbModels.forEach { newsModel ->
                    add(
                        ArticleEntity(
                            id = newsModel.id,
                            date = parseDateTime(newsModel.date),
                            title = newsModel.title,
                            text = newsModel.text,
                            type = newsModel.type,
                            persons = newsModel.persons,
                            gallery = newsModel.gallery,
                            likes = newsModel.likes,
                            comments = newsModel.comments
                        )
                    )
                }
            }
    }
}
