/*
 * Holds one news item's detail for kotlinx.serialization, reusing person, image and comment-info
 * models from the news package.
 */
package ru.zalvitia.smartstaff.data.api.model.news_detail

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.news.NewsCommentsInfoNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news.NewsImageNetworkModel
import ru.zalvitia.smartstaff.data.api.model.news.NewsPersonNetworkModel

/**
 * Only id is required; missing keys take their defaults (empty text, empty lists, default nested
 * models), and likes and comments stay reassignable after decoding.
 */
@Serializable
data class NewsDetailNetworkModel(
    val id: String,
    val date: String = "",
    val title: String = "",
    val text: String = "",
    val persons: List<NewsPersonNetworkModel> = listOf(),
    val gallery: List<NewsImageNetworkModel> = listOf(),
    val views: NewsViewsNetworkModel = NewsViewsNetworkModel(),
    var likes: NewsLikeNetworkModel = NewsLikeNetworkModel(),
    var comments: NewsCommentsInfoNetworkModel = NewsCommentsInfoNetworkModel()
)
