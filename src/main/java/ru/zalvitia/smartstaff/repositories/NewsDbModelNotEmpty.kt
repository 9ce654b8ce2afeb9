/*
 * Predicate that is true for any non-empty NewsArticle list, used as a Flowable filter.
 */
package ru.zalvitia.smartstaff.repositories

import news.NewsArticle

internal val newsDbModelNotEmpty = { newsDbModels: List<NewsArticle> ->
    newsDbModels.isNotEmpty()
}
