/*
 * Unwraps a news list API response with handleResponse.
 */
package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.news.NewsArticleNetworkModel

/**
 * Being a stateless object, it can be passed anywhere a function from response to nullable list is
 * expected.
 */
object NewsFromNetworkHandler : (BaseResponse<List<NewsArticleNetworkModel>?>) -> List<NewsArticleNetworkModel>? {
    override fun invoke(
        value: BaseResponse<List<NewsArticleNetworkModel>?>
    ) = value.handleResponse()
}
