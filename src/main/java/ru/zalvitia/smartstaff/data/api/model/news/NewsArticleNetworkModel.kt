/*
 * Describes one news item decoded by kotlinx.serialization, where every field except id has a
 * default.
 */
package ru.zalvitia.smartstaff.data.api.model.news

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

@Serializable
data class NewsArticleNetworkModel(
    val id: String,
    val date: String = "",
    val title: String = "",
    val text: String = "",
    val persons: List<NewsPersonNetworkModel> = emptyList(),
    val type: String = "",
    val gallery: List<NewsImageNetworkModel> = emptyList(),
    val likes: NewsLikeNetworkModel = NewsLikeNetworkModel(),
    val comments: NewsCommentsInfoNetworkModel = NewsCommentsInfoNetworkModel(),
) {
    companion object {
        /**
         * Known values for type; since type is a plain String, any other value still decodes
         * unchanged.
         */
        const val TYPE_NEWS = "News"
        const val TYPE_NOTIFICATION = "Notification"
    }
}
