/*
 * Serves notification pages to a paging source by combining a local database cache with the
 * network API. Both page loaders build cold flows on the IO dispatcher. When the list parameters
 * carry no query, cached rows are emitted first, and network results are saved to the database
 * with increasing order priorities. When a query is set, only the network is used and nothing is
 * saved. The read-state calls update the server first and then mirror the change in the database.
 */
package ru.zalvitia.smartstaff.repositories.notifications

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import app.notification.NotificationEntity
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingDataSource
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationFilterNetworkModel
import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationsCountNetworkModel
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams
import ru.zalvitia.smartstaff.ui.notifications.list.model.isEmpty

object NotificationsRepository : PagingDataSource<NotificationEntity, ListParams?> {

    const val TAG = "NotificationsRepository"
    private val dao = SmartStaffDatabase.database.notificationsDao
    private val ioDispatcher = Dispatchers.IO

    /**
     * Numbers the entities in place with consecutive priorities. The count starts at 1 when
     * resetOrder is set, and otherwise just after the database maximum. For example, a maximum of
     * 10 and three items gives 11, 12 and 13.
     */
    private fun arrangeOrderPriority(newsDbModel: List<NotificationEntity>, resetOrder: Boolean) {
        var priority = if (resetOrder) {
            0
        } else {
            dao.getMaxOrderPriority().also { Log.d(TAG, "arrangeOrderPriority: maxPriority: $it") }
        }
        newsDbModel.forEach { priority += 1; it.itemOrderPriority = priority }
    }

    private fun getNetworkApi() = findApi()

    private suspend fun getNotificationsFromDb(
        limit: Int,
        afterId: String
    ): List<NotificationEntity> {
        return dao.getNotifications(limit, afterId)
    }

    private suspend fun getNotificationsFromNetwork(
        limit: Int,
        afterId: String,
        searchText: String?,
        shouldSaveToDb: Boolean,
        showUnread: Boolean,
        filters: List<String>?
    ): List<NotificationEntity> {
        val api = getNetworkApi()

        // An empty cursor becomes null, so a first-page request sends no afterId.
        val nextAfter = afterId.takeIf { it.isNotEmpty() }
        val search = searchText.takeIf { !it.isNullOrEmpty() }
        // Only unread requested: ask for items that are not read, otherwise no read filter
        val isRead = if (showUnread) false else null
        // Type ids are sent joined, so ["a", "b"] becomes "a;b". A null or empty list sends null,
        // which means no type filter.
        val typeIds = filters.takeIf { !it.isNullOrEmpty() }?.joinToString(";")
        val response = api.getNotifications(
            limit = limit,
            afterId = nextAfter,
            search = search,
            isRead = isRead,
            typeIds = typeIds
        )

        // Saving happens before the return, so the returned entities already carry the priorities
        // assigned during insertion.
        val networkData = response.handleResponse().map { NotificationEntity.from(it) }
        if (shouldSaveToDb) {
            insertNotifications(networkData)
        }
        return networkData
    }

    private fun insertNotifications(
        notifications: List<NotificationEntity>,
        deleteOutdated: Boolean = false
    ) {
        // Priorities must be set before the write so the stored rows keep them. With the default
        // deleteOutdated of false, numbering continues after the current maximum and rows are
        // added. With true, numbering restarts from 1 and updateNotifications is used instead.
        arrangeOrderPriority(notifications, deleteOutdated)
        if (deleteOutdated) {
            dao.updateNotifications(notifications)
        } else {
            dao.addNotifications(notifications)
        }
    }

    suspend fun getUnreadCount(): NotificationsCountNetworkModel {
        val api = getNetworkApi()
        return api.getNotificationsUnreadCount().handleResponse()
    }

    suspend fun loadNotificationFilters(): NotificationFilterNetworkModel {
        val api = getNetworkApi()
        val filters = api.getNotificationsFilters().handleResponse()
        // Only the first filter model is used. An empty response yields a model with empty strings
        // and an empty list.
        if (filters.isNotEmpty()) {
            return filters[0]
        }
        return NotificationFilterNetworkModel("", "", emptyList())
    }

    suspend fun readAllNotifications() {
        val api = getNetworkApi()
        api.readAllNotifications().handleResponse()
        // The local row is marked read only after handleResponse returns, so the database changes
        // only after the server call completes.
        dao.readAllNotifications()
    }

    suspend fun readNotification(id: String) {
        val api = getNetworkApi()
        api.readNotification(id).handleResponse()
        dao.readNotification(id)
    }

    override fun loadFirstPage(
        limit: Int,
        afterId: String,
        params: ListParams?,
    ): Flow<List<NotificationEntity>> {
        // A null or empty parameter set is the only case where the cache is read and network
        // results are stored.
        val isQueryFieldsEmpty = params == null || params.isEmpty()

        val dbData = flow {
            emit(getNotificationsFromDb(limit, afterId)) // Получаем события из БД
        }.filter { it.isNotEmpty() } // Выбираем данные только в том случае, если список не пустой.
            .flowOn(ioDispatcher)

        val networkData = flow {
            val searchText = params?.searchParams?.searchText
            val showOnlyUnread = params?.showOnlyUnread ?: false
            val filters = params?.filters?.map { it.filterType }
            emit(
                getNotificationsFromNetwork(
                    limit = limit,
                    afterId = afterId,
                    searchText = searchText,
                    shouldSaveToDb = isQueryFieldsEmpty,
                    showUnread = showOnlyUnread,
                    filters = filters
                )
            )
        }.flowOn(ioDispatcher)

        // Without a query, any cached page is emitted first. The network page follows only if the
        // database flow completed without error. An empty cache emits nothing, so only the network
        // page arrives.
        return if (isQueryFieldsEmpty) {
            dbData.onCompletion { th -> // Если все данные из БД успешно загружены
                if (th == null) emitAll(networkData) // Вызываем запрос в сеть
            }
        } else {
            networkData
        }
    }

    override fun loadNextPage(
        limit: Int,
        afterId: String,
        params: ListParams?,
    ): Flow<List<NotificationEntity>> {
        val isQueryFieldsEmpty = params == null || params.isEmpty()

        val dbData = flow {
            emit(getNotificationsFromDb(limit, afterId)) // Получаем события из БД
        }.flowOn(ioDispatcher)

        val networkData = flow {
            val searchText = params?.searchParams?.searchText
            val showOnlyUnread = params?.showOnlyUnread ?: false
            val filters = params?.filters?.map { it.filterType }
            emit(
                getNotificationsFromNetwork(
                    limit = limit,
                    afterId = afterId,
                    searchText = searchText,
                    shouldSaveToDb = isQueryFieldsEmpty,
                    filters = filters,
                    showUnread = showOnlyUnread
                )
            )
        }.flowOn(ioDispatcher)

        return if (isQueryFieldsEmpty) {
            // cacheModel is the database page. The inner flow collects dbData again, which runs a
            // second query, and drops empty lists. If the cache holds fewer rows than requested,
            // the network page follows. For example, with limit 20 and 12 cached rows, the network
            // is called; with 20 cached rows, only the cache is emitted.
            dbData.flatMapLatest { cacheModel ->
                var resultFlow = dbData.filter { it.isNotEmpty() }
                if (cacheModel.size < limit) { // Если кол-во данных в БД меньше чем запрошено, то вызываем сеть
                    resultFlow = resultFlow.onCompletion { th ->
                        if (th == null) emitAll(networkData)
                    }
                }
                resultFlow
            }
        } else {
            networkData
        }
    }
}
