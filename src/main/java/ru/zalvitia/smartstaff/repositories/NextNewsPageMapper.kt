package ru.zalvitia.smartstaff.repositories

import news.NewsArticle
import news2.ArticleEntity

/**
 * Maps the whole page in one call to ArticleEntity.fromDbModels.
 */
private val nextNewsPageMapper = { newsDbModels: List<NewsArticle> ->
    ArticleEntity.fromDbModels(newsDbModels)
}
