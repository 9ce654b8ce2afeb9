/*
 * Predicate that is true for a non-empty list, so an empty page gives false.
 */
package ru.zalvitia.smartstaff.repositories

import news.NewsArticle

private val newsPageNotEmpty = { articleDbModels: List<NewsArticle> ->
    articleDbModels.isNotEmpty()
}
