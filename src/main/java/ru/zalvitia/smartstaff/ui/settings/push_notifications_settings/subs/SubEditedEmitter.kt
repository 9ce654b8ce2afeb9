/*
 * Subscribes to one colleague. The held entity is converted to its network model and sent through
 * SubscribeRepository.subscribe, and the single response is emitted into the given collector.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.ShortResponseModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.repositories.SubscribeRepository

internal class SubEditedEmitter(
    private val staffSub: StaffSubscriptionEntity
) {
    suspend operator fun invoke(collector: FlowCollector<ShortResponseModel>) =
        collector.emit(SubscribeRepository.subscribe(staffSub.toNetworkModel()))
}
