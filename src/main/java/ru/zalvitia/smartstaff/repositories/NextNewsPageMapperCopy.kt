/*
 * Converts a page of NewsArticle rows to entities through fromDbModels.
 */
package ru.zalvitia.smartstaff.repositories

import news.NewsArticle
import news2.ArticleEntity

private val nextNewsPageMapperCopy = { newsDbModels: List<NewsArticle> ->
    ArticleEntity.fromDbModels(newsDbModels)
}
