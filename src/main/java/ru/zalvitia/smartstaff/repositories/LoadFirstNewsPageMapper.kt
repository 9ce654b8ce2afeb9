/*
 * Converts a page of NewsArticle rows to entities in one fromDbModels call.
 */
package ru.zalvitia.smartstaff.repositories

import news.NewsArticle
import news2.ArticleEntity

private val loadFirstNewsPageMapper = { it: List<NewsArticle> ->
    ArticleEntity.fromDbModels(it)
}
