/*
 * Presents a paged, searchable and filterable notification list and turns the view's paging
 * requests into list states. The view's load types go through loadTypeChannel and are combined
 * with listParamsStateFlow, which holds the search text, the filters and the unread flag. Each
 * pair is loaded by the interactor and merged into currentList, along with date headers and a
 * trailing loading or error row, before it is rendered. Clicking an item and marking all as read
 * rewrite the same currentList, and toasts reach the view through rendezvous channels. Filters
 * load once at construction, bind starts every collector, and destroyPresenter closes the channels
 * and cancels paging.
 */
package ru.zalvitia.smartstaff.ui.notifications

import androidx.core.net.toUri

import app.mvp.BasePresenter

import app.navigation.AppRouter
import app.navigation.RouterHolder

import applink.DeepLinkResolver

import com.github.terrakok.cicerone.ResultListenerHandler

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.truncateToDay
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.notifications.NotificationsPagingFlow
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.repositories.notifications.NotificationsRepository
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterItem
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterState
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateError
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoaded
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoading
import ru.zalvitia.smartstaff.ui.notifications.list.model.INotificationItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationDateItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationErrorItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationFilter
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationLoadingItem
import ru.zalvitia.smartstaff.ui.notifications.list.model.SearchParams

class NotificationsListPresenter : BasePresenter<NotificationsListView>() {

    companion object {
        /**
         * тайм-аут задержки после продолжительного ввода
         */
        private const val INPUT_DEBOUNCE_MILLISECONDS = 250L
        private const val TAG = "NotificationsListPresenter"
    }

    /**
     * Set when an item is read or all are read, and checked in unbind to report the change to the
     * previous screen.
     */
    private var wasNotificationsUpdated = false
    private var wasTaskUpdated = false

    private val interactor = NotificationsPagingFlow()

    /**
     * Adding a SupervisorJob replaces the Job from dataScope's context, so this scope is not a
     * child of dataScope and destroyPresenter has to cancel it on its own.
     */
    private val pagingScope: CoroutineScope = CoroutineScope(dataScope.coroutineContext + SupervisorJob())

    /**
     * The rows currently shown: notifications, date headers, and at most one trailing loading or
     * error marker.
     */
    private var currentList = emptyList<INotificationItem>()
    /**
     * A StateFlow drops values equal to the current one, so only a real change to the params
     * reaches the combine in subscribeNewsPagingListener.
     */
    private val listParamsStateFlow: MutableStateFlow<ListParams> = MutableStateFlow(ListParams())

    private val searchFlow: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Both are rendezvous channels, so send suspends until the viewScope collector started in bind
     * receives the toast.
     */
    private val successToastChannel: Channel<TextHolder> = Channel()
    private val errorToastChannel: Channel<TextHolder> = Channel()
    private val filtersStateFlow: MutableStateFlow<NotificationFilterState> = MutableStateFlow(NotificationFilterStateLoading)
    private val router: AppRouter = RouterHolder.router

    /**
     * The same config goes to the view's paging listener and to the interactor, so both sides use
     * the same page sizes.
     */
    private val pagingConfig: PagingConfig by lazy(LazyThreadSafetyMode.NONE) {
        PagingConfig(
                pageSize = 50,
                prefetchDistance = 50,
                initialLoadSize = 100)
    }

    private val routeListeners = mutableListOf<ResultListenerHandler>()
    /**
     * Fed by the view's paging listener and by reloadData. With receiveAsFlow each load type goes
     * to only one collector.
     */
    private val loadTypeChannel: Channel<LoadType> = Channel()
    /**
     * Cancelled and replaced on every bind, so only one collector reads loadTypeChannel at a time.
     */
    private var pagingJob: Job? = null
    /**
     * Kept across binds, so the collector of a later bind goes on from the list already loaded.
     * Starts as null, so the first load type and params pair always becomes a REFRESH, whatever
     * the view sent.
     */
    private var oldParams: ListParams? = null

    init {
        loadFilters()
    }

    fun addAnalyticEvent(
            type: String = "icon",
            event: String = "click",
            name: String? = null,
            data: HashMap<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(AnalyticsObject(
                module = "notifications",
                type = type,
                name = name,
                event = event,
                data = data
        ))
    }

    /**
     * Adds a NotificationDateItem before each notification whose day differs from the previous
     * notification's day, unless a header already sits there. For example, [A Mon 10:00, B Mon
     * 09:00, C Sun] becomes [Mon, A, B, Sun, C]. Because the merged list is passed in again after
     * each page, existing headers are kept and not duplicated.
     */
    private fun insertDateHeaders(data: List<INotificationItem>): List<INotificationItem> {
        val listWithSpaces = data.toMutableList()
        var currentDate: Date? = null
        val iterator = listWithSpaces.listIterator()

        while (iterator.hasNext()) {
            val element = iterator.next()

            if (element is NotificationItem) {
                val startDayNews = element.date.truncateToDay()

                if (startDayNews != currentDate) {
                    // Two previous() calls read the row before the element, and next() puts the
                    // cursor back just before it, so add inserts the header in front. The element
                    // is then returned once more by next(), but currentDate already matches, so
                    // nothing more is added.
                    if (iterator.previousIndex() > 0) {
                        iterator.previous()
                        val previous = iterator.previous()
                        iterator.next()
                        if (previous !is NotificationDateItem) {
                            iterator.add(NotificationDateItem(element.date))
                        }
                    } else {
                        iterator.previous()
                        iterator.add(NotificationDateItem(element.date))
                    }
                }
                currentDate = startDayNews
            }
        }
        return listWithSpaces
    }

    /**
     * Runs once from init. A failure sets the Error state, and catch ends the flow so the mapping
     * below never runs. On success the item with id "all" is checked if it exists.
     */
    private fun loadFilters() {
        flow { emit(NotificationsRepository.loadNotificationFilters()) }
                .catch {
                    logError(this@NotificationsListPresenter, it)
                    filtersStateFlow.value = NotificationFilterStateError
                }
                .map(NotificationFilterItem::from)
                .map { it.values }
                .onEach { filters ->
                    val all = filters.firstOrNull { it.id == "all" }
                    all?.checked = true
                    val newState = NotificationFilterStateLoaded(data = filters)
                    filtersStateFlow.value = newState
                }
                .launchIn(dataScope)
    }

    /**
     * Passes the current snapshot, which may still be the Loading or Error state.
     */
    private fun openFilterScreen() {
        view?.openFiltersDialog(filtersStateFlow.value)
    }

    private fun processDeeplink(deeplink: String) {
        val parsed = deeplink.toUri()
        val applink = DeepLinkResolver.resolve(parsed)

        // Links that resolve to the notification list itself are ignored, so this screen is not
        // opened on top of itself.
        if (applink != null && applink.type != AppLinkType.NOTIFICATION_LIST) {
            applink.openScreen()
        }
    }

    private fun subscribeErrorToast() {
        errorToastChannel
                .receiveAsFlow()
                .onEach { view?.showErrorSnackbar(it) }
                .launchIn(viewScope)
    }

    private fun subscribeFilters() {
        filtersStateFlow.onEach { filterState ->
            view?.updateFilters(filterState)
            // Counts checked filters other than "all", giving 0 while loading or on error. For
            // example, checked all, A and B gives 2.
            view?.updateFilterCount((filterState as? NotificationFilterStateLoaded)
                ?.data
                ?.count { it.checked && it.id != "all" }
                    ?: 0)
        }.launchIn(viewScope)
    }

    /**
     * combine emits once a load type arrives, since the params already have an initial value. A
     * later change to the params re-emits with the last load type, which then becomes a REFRESH.
     * transformLatest cancels a load still in progress when a new pair arrives.
     */
    private fun subscribeNewsPagingListener() {
        pagingJob?.cancel()
        pagingJob = loadTypeChannel
                .receiveAsFlow()
                .combine(listParamsStateFlow) { loadType, params -> Pair(loadType, params) }
                .flowOn(Dispatchers.Main)
                .transformLatest { (loadType, params) ->
                    // смена параметров списка всегда загружает его заново
                    val effectiveLoadType = if (params != oldParams) LoadType.REFRESH else loadType
                    if (effectiveLoadType == LoadType.REFRESH) {
                        // Clears the rows so the next Page rebuilds the list from scratch.
                        currentList = listOf()
                    }
                    oldParams = params

                    emitAll(interactor.loadData(pagingConfig, effectiveLoadType, params))
                }
                .onEach { loadResult ->
                    currentList = currentList.filter { it !is NotificationLoadingItem && it !is NotificationErrorItem }
                    when (loadResult) {
                        is LoadResult.Loaded -> {
                            currentList = currentList.plus(NotificationLoadingItem)
                            if (currentList.any { it is NotificationItem }) {
                                view?.setState(NotificationsListState.Loaded(currentList))
                            } else {
                                // With no notifications yet, the whole screen shows loading
                                // instead of a lone loading row.
                                view?.setState(NotificationsListState.Loading)
                            }
                        }
                        is LoadResult.Page -> {
                            val itemsUI = loadResult.data.map(NotificationItem::from)

                            // union keeps the current order and drops new items equal to ones
                            // already present, so overlapping pages do not duplicate rows. New
                            // items land at the end because the markers were removed above.
                            currentList = currentList.union(itemsUI).toList().let { insertDateHeaders(it) }

                            if (currentList.isNotEmpty()) {
                                view?.setState(NotificationsListState.Loaded(currentList))
                            } else {
                                // An empty first page after a refresh shows the Empty state.
                                view?.setState(NotificationsListState.Empty)
                            }
                        }

                        is LoadResult.Error -> {
                            currentList = currentList.plus(NotificationErrorItem)
                            if (currentList.any { it is NotificationItem }) {
                                view?.setState(NotificationsListState.Loaded(currentList))
                            } else {
                                // The error fills the screen only when nothing is loaded.
                                // Otherwise an inline error row keeps the loaded items visible.
                                val appError = AppError.ErrorFactory.fromThrowableOrDefault(loadResult.throwable, null)
                                view?.setState(NotificationsListState.Error(appError))
                            }
                            logError(this, loadResult.throwable)
                        }
                    }
                }
                .catch { error ->
                    logError(this@NotificationsListPresenter, error)
                }
                .launchIn(pagingScope)
    }

    private fun subscribePagingFlow() {
        // send suspends until the paging collector takes the load type, which holds back further
        // requests from the view.
        view?.getPagingListener(pagingConfig)
                ?.onEach { loadTypeChannel.send(it) }
                ?.launchIn(viewScope)
    }

    private fun subscribeSearch() {
        // After 250 ms without typing, the text goes into the params. StateFlow skips repeated
        // equal text, and any new text leads to a refresh through the combine.
        searchFlow.debounce(INPUT_DEBOUNCE_MILLISECONDS)
                .onEach { string ->
                    listParamsStateFlow.value = listParamsStateFlow.value.copy(searchParams = SearchParams(string))
                }
                .launchIn(dataScope)
    }

    private fun subscribeSuccessfulToast() {
        successToastChannel
                .receiveAsFlow()
                .onEach { view?.showSuccessSnackbar(it) }
                .launchIn(viewScope)
    }

    override fun destroyPresenter() {
        // Closing the channels ends any pending sends and receives. pagingScope is cancelled here
        // because it does not follow dataScope's Job.
        super.destroyPresenter()
        errorToastChannel.close(null)
        successToastChannel.close(null)
        loadTypeChannel.close(null)

        pagingScope.cancel(null)

        routeListeners.forEach { it.dispose() }
    }

    fun onFilterClick() {
        addAnalyticEvent(name = "фильтры")
        openFilterScreen()
    }

    fun onNotificationClicked(item: NotificationItem) {
        // Optimistic update: onStart marks the item read and renders it before the request runs.
        // On failure catch puts back the unread copy by matching the read one. The flag is set in
        // onStart, so it stays set even if the request fails.
        if (!item.isRead) {
            flow {
                NotificationsRepository.readNotification(item.id)
                emit(Unit)
            }.onStart {
                wasNotificationsUpdated = true
                val newItem = item.copy(isRead = true)
                currentList = currentList.map { if (it == item) newItem else it }
                view?.setState(NotificationsListState.Loaded(currentList))
            }.catch { error ->
                logError(this@NotificationsListPresenter, error)
                val oldItem = item.copy(isRead = false)
                currentList = currentList.map { if (it == item.copy(isRead = true)) oldItem else it }
                view?.setState(NotificationsListState.Loaded(currentList))
            }.launchIn(dataScope)
        }

        // Analytics and the deeplink run at once for every click, read or not, without waiting for
        // the request.
        addAnalyticEvent("cell", name = item.title, data = hashMapOf("notificationType" to item.notificationType))
        processDeeplink(item.deeplink)
    }

    fun readAllNotifications() {
        // For each emission every NotificationItem is marked read locally, then the success toast
        // is sent. The send suspends until the view collects it.
        interactor.readAllNotificationFlow()
                .onEach {
                    wasNotificationsUpdated = true
                    val newList = currentList.map { item ->
                        when (item) {
                            is NotificationItem -> item.copy(isRead = true)
                            else -> item
                        }
                    }
                    currentList = newList
                    view?.setState(NotificationsListState.Loaded(newList))
                    successToastChannel.send(TextHolder.Resource(R.string.notifications_list_read_all_success))
                }
                .catch {
                    errorToastChannel.send(TextHolder.Resource(R.string.notifications_list_read_all_failure))
                }
                .launchIn(dataScope)
    }

    fun reloadData() {
        // Launched in a coroutine because send on the rendezvous channel suspends until the paging
        // collector receives it.
        dataScope.launch { loadTypeChannel.send(LoadType.REFRESH) }
    }

    /**
     * Every checked id, including "all", becomes a NotificationFilter. Params that differ from the
     * current ones start a refresh through the combine.
     */
    fun saveFilters(state: NotificationFilterStateLoaded) {
        filtersStateFlow.value = state

        val oldListParams = listParamsStateFlow.value

        val newListParams = oldListParams.copy(
                filters = state.data
                        .filter { it.checked }
                        .map { NotificationFilter(it.id) },
                showOnlyUnread = state.showOnlyUnread
        )

        listParamsStateFlow.value = newListParams
    }

    override fun unbind() {
        super.unbind()

        // The flags are not cleared here, so each later unbind sends the same results again.
        if (wasNotificationsUpdated) {
            router.sendResult("notifications", true)
        }

        if (wasTaskUpdated) {
            router.sendResult("my_tasks", true)
        }
    }

    fun updateSearch(text: String) {
        searchFlow.value = text
    }

    override fun bind(view: NotificationsListView) {
        super.bind(view)

        // Every collector is started again for the new view. The paging collector replaces the
        // previous one, while currentList and oldParams carry over.
        subscribePagingFlow()
        subscribeNewsPagingListener()
        subscribeSearch()
        subscribeFilters()
        subscribeErrorToast()
        subscribeSuccessfulToast()
    }
}
