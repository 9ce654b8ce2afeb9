/*
 * Forwards subscription calls to the API from findApi(): listing the subscriptions for an id,
 * subscribing and unsubscribing. Unlike StaffsRepository, results come back as the API returns
 * them, with no handleResponse step or mapping.
 */
package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.ShortResponseModel
import ru.zalvitia.smartstaff.data.api.model.SubscribeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.SubscriptionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.UnSubscribeNetworkModel

object SubscribeRepository {

    suspend fun getAllSubscribes(subscribeId: String): List<SubscriptionNetworkModel.Response> {
        // The id is wrapped in a request model, not passed to the API on its own.
        val request = SubscriptionNetworkModel.Request(
            subscribeID = subscribeId
        )
        return findApi().getAllSubscribes(request)
    }

    /**
     * Subscribe and unsubscribe both return the API's ShortResponseModel as is.
     */
    suspend fun subscribe(subscribeModel: SubscribeNetworkModel): ShortResponseModel {
        return findApi().subscribe(subscribeModel)
    }

    suspend fun unSubscribe(unSubscribeModel: UnSubscribeNetworkModel): ShortResponseModel {
        return findApi().unSubscribe(unSubscribeModel)
    }

}
