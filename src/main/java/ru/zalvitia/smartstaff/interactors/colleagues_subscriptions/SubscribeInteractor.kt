/*
 * Reads a user's subscriptions from SubscribeRepository, keeps the ones marked as existing, and
 * can cancel all of them in one repository call. unSubscribe builds on getAllActiveSubscribes, so
 * each unsubscribe first fetches the list again.
 */
package ru.zalvitia.smartstaff.interactors.colleagues_subscriptions

import ru.zalvitia.smartstaff.data.api.model.ShortResponseModel
import ru.zalvitia.smartstaff.data.api.model.SubscriptionNetworkModel
import ru.zalvitia.smartstaff.data.api.model.UnSubscribeNetworkModel
import ru.zalvitia.smartstaff.repositories.SubscribeRepository

class SubscribeInteractor {

    suspend fun getAllActiveSubscribes(id: String): List<SubscriptionNetworkModel.Response>{
        val allSubscribes = SubscribeRepository.getAllSubscribes(id)
        val activeSubscribes = mutableListOf<SubscriptionNetworkModel.Response>()

        // Only entries whose isExists is true are copied, so if none qualify the result is an
        // empty list.
        allSubscribes.forEach { subscribe ->
            if (subscribe.isExists){
                activeSubscribes.add(subscribe)
            }
        }
        return activeSubscribes
    }

    suspend fun unSubscribe(id: String): ShortResponseModel {
        // If nothing is active, the request is still sent, with an empty target list.
        val targets = getAllActiveSubscribes(id)
            .map {
                it.target
            }
        val unsubscribeNetworkModel = UnSubscribeNetworkModel(
            subscribeId = id,
            target = targets
        )
        return SubscribeRepository.unSubscribe(unsubscribeNetworkModel)
    }
}
