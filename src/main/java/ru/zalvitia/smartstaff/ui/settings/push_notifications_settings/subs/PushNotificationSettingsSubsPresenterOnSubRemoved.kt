/*
 * Sends an unsubscribe request for one subscription id through the repository and emits the single
 * response into the given flow collector.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.ShortResponseModel
import ru.zalvitia.smartstaff.data.api.model.UnSubscribeNetworkModel
import ru.zalvitia.smartstaff.repositories.SubscribeRepository

suspend fun PushNotificationSettingsSubsPresenter.onSubRemovedFlow(id: String, collector: FlowCollector<ShortResponseModel>) {
    // Suspends until the request returns; if it throws, nothing is emitted and the exception
    // reaches the collecting flow.
    val response = SubscribeRepository.unSubscribe(
        UnSubscribeNetworkModel(id, getTargets(id))
    )
    collector.emit(response)
}
