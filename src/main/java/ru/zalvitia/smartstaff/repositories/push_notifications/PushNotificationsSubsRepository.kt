/*
 * Loads subscription push-notification settings from the API that findApi returns, either whole or
 * in pages, and edits or removes subscriptions. The paging methods serve PagingDataSource: the
 * first page asks by limit alone, later pages also pass afterId as a cursor, and each maps only
 * the first section's items to PushNotificationItem. Edits and removals go to SubscribeRepository.
 */
package ru.zalvitia.smartstaff.repositories.push_notifications

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingDataSource
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.UnSubscribeNetworkModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.repositories.SubscribeRepository
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.PushNotificationItem

/**
 * [PushNotificationsSubsRepository.loadFirstPage],
 * [PushNotificationsSubsRepository.loadNextPage].
 * Репозиторий для пуш уведомлений подписок
 */
object PushNotificationsSubsRepository : PagingDataSource<PushNotificationItem, ListParams?> {

    /**
     * Функция для получения настроек пуш
     */
    fun get() = flow {
        // A cold flow, so the request runs only when collected, and handleResponse unwraps it in
        // the map step.
        emit(findApi().getSubscriptionsPushSettings())
    }.map { it.handleResponse() }

    /**
     * Функция для получения настроек категорий пуш
     */
    suspend fun getCategories() = withContext(Dispatchers.IO) {
        // Switches to the IO dispatcher for the network call.
        findApi().getCategories().handleResponse()
    }
    override fun loadFirstPage(
        limit: Int,
        afterId: String,
        params: ListParams?
    ): Flow<List<PushNotificationItem>> = flow {
        // afterId and params are ignored here. With no sections or null items, an empty list is
        // emitted.
        emit(findApi().getSubscriptionsPushSettingsPaging(limit)
            .handleResponse()
            .sections.firstOrNull()?.items?.map {PushNotificationItem.from(it)} ?: listOf())
    }

    override fun loadNextPage(
        limit: Int,
        afterId: String,
        params: ListParams?
    ): Flow<List<PushNotificationItem>> = flow {
        // Same as the first page but passes afterId. params stays unused.
        emit(findApi().getSubscriptionsPushSettingsPaging(limit, afterId).handleResponse().sections.firstOrNull()?.items?.map {
            PushNotificationItem.from(
                it
            )
        } ?: listOf())
    }

    suspend fun editSubscription(staffSub: StaffSubscriptionEntity) =
        SubscribeRepository.subscribe(staffSub.toNetworkModel())

    suspend fun removeSubscription(id: String, targets: List<String>) =
        SubscribeRepository.unSubscribe(UnSubscribeNetworkModel(id, targets))
}
