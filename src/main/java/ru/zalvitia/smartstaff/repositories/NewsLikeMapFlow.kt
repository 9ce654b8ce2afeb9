package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

/**
 * Maps every like model received from the API to its database model for the given news item.
 */
internal class NewsLikeMapFlow(
    private val upstream: Flow<NewsLikeNetworkModel?>,
    private val newsDetailId: String,
) : Flow<NewsLikeDbModel> {
    /**
     * Every upstream value, null included, is passed to NewsLikeDbModel.from with newsDetailId, so
     * each upstream item yields exactly one emission.
     */
    override suspend fun collect(
        collector: FlowCollector<NewsLikeDbModel>
    ) {
        return upstream.collect { value ->
            collector.emit(
                NewsLikeDbModel.from(newsDetailId, value)
            )
        }
    }
}
