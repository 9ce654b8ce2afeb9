/*
 * Maps a flow of news-like responses to NewsLikeNetworkModel values; collect subscribes upstream
 * through an UpdateNewsLikeMapCollector wrapping the given collector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

class UpdateNewsLikeMapFlow(
    private val upstream: Flow<BaseResponse<NewsLikeNetworkModel>>
) : Flow<NewsLikeNetworkModel> {
    override suspend fun collect(collector: FlowCollector<NewsLikeNetworkModel>) {
        // Each collect call builds its own adapter, so separate collectors never share one.
        upstream.collect(
            UpdateNewsLikeMapCollector(collector)
        )
    }
}
