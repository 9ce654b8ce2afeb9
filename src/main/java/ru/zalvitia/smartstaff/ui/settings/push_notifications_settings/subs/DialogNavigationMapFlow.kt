/*
 * Maps a flow of employee cards to a flow of subscription entities. Each collection collects
 * upstream through a new DialogNavigationMapCollector that wraps the downstream collector, so one
 * entity is emitted per card, using the presenter and subscription id given here.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity

class DialogNavigationMapFlow(
    private val upstream: Flow<EmployeeNetworkModel>,
    private val presenter: PushNotificationSettingsSubsPresenter,
    private val id: String
) : Flow<StaffSubscriptionEntity> {
    override suspend fun collect(collector: FlowCollector<StaffSubscriptionEntity>) =
        upstream.collect(
            DialogNavigationMapCollector(
                downstream = collector,
                presenter = presenter,
                id = id
            )
        )
}
