/*
 * Binds the generic paging interactor to the push subscriptions repository as its data source,
 * with push notification items and nullable list parameters as its types.
 */
package ru.zalvitia.smartstaff.interactors.settings.push

import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingInteractor
import ru.zalvitia.smartstaff.repositories.push_notifications.PushNotificationsSubsRepository
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.PushNotificationItem

class PushNotificationsPagingSource: PagingInteractor<PushNotificationItem, ListParams?>(
    dataSource = PushNotificationsSubsRepository
)
