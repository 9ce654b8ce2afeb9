package ru.zalvitia.smartstaff.repositories

import news.NewsArticle
import news2.ArticleEntity

/**
 * Maps the whole page in one call to ArticleEntity.ArticleMapper.
 */
private val nextNewsPageMapper = { newsDbModels: List<NewsArticle> ->
    ArticleEntity.ArticleMapper.from(newsDbModels)
}
