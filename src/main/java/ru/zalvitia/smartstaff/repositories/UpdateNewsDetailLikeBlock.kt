/*
 * Emits the response of a like change on a news item, picking the API call from the requested
 * state and passing the wrapped response on unchanged.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

internal suspend fun FlowCollector<BaseResponse<NewsLikeNetworkModel>>.emitNewsDetailLike(
    isLiked: Boolean,
    newsDetailId: String
) {
    val api = findApi()
    // isLiked false calls deleteNewsDetailLike and true calls setNewsDetailLike, so isLiked = true
    // for id "42" sends setNewsDetailLike("42").
    val response = if (!isLiked) {
        api.deleteNewsDetailLike(newsDetailId)
    } else {
        api.setNewsDetailLike(newsDetailId)
    }

    emit(response)
}
