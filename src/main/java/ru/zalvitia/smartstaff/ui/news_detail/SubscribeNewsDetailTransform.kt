/*
 * Pairs a news detail with its base URL, the same pair the presenter's combine builds.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel

internal suspend fun subscribeNewsDetailTransform(
    newsDetail: NewsDetailNetworkModel, baseUrl: String
): Pair<NewsDetailNetworkModel, String> = newsDetail to baseUrl
