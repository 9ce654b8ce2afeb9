package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsLikeNetworkModel

//region utils
/**
 * Sets or removes the like of a news item through the API and emits the response.
 */
internal suspend fun FlowCollector<BaseResponse<NewsLikeNetworkModel>>.emitNewsLikeUpdate(
    isLiked: Boolean,
    newsDetailId: String
) {
    // isLiked is the requested state: true calls the set endpoint, false the delete one, and
    // exactly one response is emitted per call.
    emit(
        if (isLiked) {
            findApi().setNewsDetailLike(newsDetailId)
        } else {
            findApi().deleteNewsDetailLike(newsDetailId)
        }
    )
}
//endregion
