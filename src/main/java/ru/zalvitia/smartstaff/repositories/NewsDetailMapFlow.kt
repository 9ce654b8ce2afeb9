/*
 * Turns a flow of news detail responses into a flow of detail models by wrapping each collector in
 * NewsDetailMapCollector.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsDetailNetworkModel

class NewsDetailMapFlow(
    private val upstream: Flow<BaseResponse<NewsDetailNetworkModel?>>
) : Flow<NewsDetailNetworkModel?> {
    /**
     * Each collect call collects the upstream once.
     */
    override suspend fun collect(collector: FlowCollector<NewsDetailNetworkModel?>) =
        upstream.collect(NewsDetailMapCollector(collector))
}
