/*
 * Runs the profile screen: it loads the user with their action buttons, the news feed with paging,
 * search, filters and sorting, the unread notification count, and in-place like and comment
 * updates on articles. Work that fetches data runs in dataScope and writes its results into
 * RxRelay relays and coroutine flows, which keep the latest value. bind then subscribes the view
 * to those holders through viewCompositeDisposable and viewScope, and unbind drops those
 * subscriptions while the stored state stays. News requests take this path: search params or the
 * view's paging listener feed loadTypeFlow, then loadNews, then newsInteractor.pagingRequests.
 * Results come back on pagingResults, are merged into newsSubject, and are pushed to the view.
 */
package ru.zalvitia.smartstaff.ui.profile

import app.mvp.BasePresenter
import presentation.PersonButtonPresentationModel
import presentation.UserEntity
import android.graphics.Bitmap
import android.graphics.Matrix
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.github.terrakok.cicerone.ResultListenerHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeInteractor
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.truncateToDay
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.ProductsInteractor
import ru.zalvitia.smartstaff.interactors.news.NewsInteractor
import ru.zalvitia.smartstaff.interactors.notifications.NotificationsInteractor
import ru.zalvitia.smartstaff.interactors.profile.PersonButtonsInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.repositories.NewsRepository
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.notifications.NotificationsRepository
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.profile.models.Commentable
import ru.zalvitia.smartstaff.ui.profile.models.EmptyNewsPlaceholderItem
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.Likable
import ru.zalvitia.smartstaff.ui.profile.models.NewsArticleItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsArticleWithPhotosItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsDateProvider
import ru.zalvitia.smartstaff.ui.profile.models.NewsDateTimeItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsErrorItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsFilters
import ru.zalvitia.smartstaff.ui.profile.models.NewsLoadingItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsNotFoundPlaceholderItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsNotificationItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsSearchParams
import ru.zalvitia.smartstaff.ui.profile.models.NewsSorting
import ru.zalvitia.smartstaff.utils.FaceCenterCropper
import app.localdb.Product
import app.navigation.RouterHolder
import news2.ArticleEntity

/**
 * The lifecycle is: construction runs loadData, each bind subscribes the view, each unbind cancels
 * only the view-side subscriptions, and destroyPresenter disposes the router listeners and closes
 * the theme channel.
 */
class ProfilePresenter : BasePresenter<ProfileView>() {
    private val router = RouterHolder.router
    private val appThemeInteractor = AppThemeInteractor()
    internal val profileInteractor = ProfileInteractor()

    private val profileButtonsInteractor = PersonButtonsInteractor()

    private val notificationsInteractor = NotificationsInteractor()

    private val newsInteractor = NewsInteractor()
    private val productsInteractor = ProductsInteractor()

    internal val bitmapFaceUtils = FaceCenterCropper(BasicApp.context)
    /**
     * Starts as Loading, so the first bind shows a loader until loadUserDataWithActionItems
     * publishes Success or Error.
     */
    internal val profileStateSubject = BehaviorRelay.createDefault<ProfileView.State>(ProfileView.State.Loading)
    /**
     * Has no initial value, so a null value means the user has never loaded. The error handler in
     * loadUserDataWithActionItems uses this to choose between a full-screen error and a snackbar.
     */
    internal val userBehaviorSubject: BehaviorRelay<UserEntity> = BehaviorRelay.create()
    /**
     * A PublishRelay keeps nothing, so an error emitted while no view is subscribed is never
     * shown.
     */
    private val toastMessageSubject: PublishRelay<Throwable> = PublishRelay.create()
    /**
     * Holds the load type of the last result together with the whole merged list. The view resets
     * its list when the type is REFRESH.
     */
    private val newsSubject: BehaviorRelay<Pair<LoadType, List<INewsItem>>> = BehaviorRelay.create()
    private val productsSubject: BehaviorRelay<List<Product>> = BehaviorRelay.create()
    private val menuStateSubject: BehaviorRelay<ProfileMenuState> = BehaviorRelay.createDefault(ProfileMenuState())
    /**
     * Starts false. setupRecyclerItemAnimator turns it on only after an error result.
     */
    private val isRecyclerAnimationEnabledSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    internal val isRefreshLayoutActiveSubject: BehaviorRelay<Boolean> = BehaviorRelay.create()

    private val isNewYearSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Replay 1 with drop-oldest means emit never suspends. A later bind also gets the last button
     * list replayed to its collectors.
     */
    private val profileButtonsFlow = MutableSharedFlow<List<PersonButtonPresentationModel>>(1, 0, BufferOverflow.DROP_OLDEST)

    /**
     * A listener is added on every navigation to notifications or tasks. They are disposed only in
     * destroyPresenter.
     */
    private val routeListeners = mutableListOf<ResultListenerHandler>()
    /**
     * Read once at construction. When it is null, the next-holiday and timesheet buttons do
     * nothing.
     */
    private val userId: String? = ProfileRepository.getCachedUserId()

    /**
     * A StateFlow, so writing the same count again does not reach the view a second time.
     */
    private val notificationsCountFlow = MutableStateFlow(0)

    private val newsSearchEnabledFlow = MutableStateFlow(false)
    /**
     * A StateFlow compares by equals, so a copy with unchanged fields emits nothing and starts no
     * reload.
     */
    private val notificationSearchParamsFlow = MutableStateFlow(NewsSearchParams())

    private val themeIsNight = MutableStateFlow<Boolean?>(null)

    /**
     * Remembers the params that last triggered a refresh. Because of it, the value that the
     * StateFlow replays on a rebind does not reload the feed again.
     */
    private var lastNewsSearchParams: NewsSearchParams? = null

    /**
     * Receives the raw text on every change. subscribeNewsSearch debounces it before it reaches
     * the search params.
     */
    private val searchSubject = BehaviorRelay.create<String>()
    /**
     * Keeps only the likes subscription of the article opened last.
     */
    private var likesItemObserver: Disposable? = null

    /**
     * A rendezvous channel, so send suspends until the collector in subscribeNewsSearchPaging
     * takes the value. Both sides live in viewScope.
     */
    private val loadTypeFlow = Channel<LoadType>()

    /**
     * Has no replay and no buffer. With no collector the emission is lost, and with a collector
     * emit waits until the collector receives it.
     */
    private val showAppReviewFlow = MutableSharedFlow<Unit>()

    /**
     * Built on first use by loadNews or subscribeNewsSearchPaging.
     */
    private val pagingConfig: PagingConfig by lazy {
        PagingConfigProvider()
    }

    val notificationsCount: Int
        get() = notificationsCountFlow.value

    init {
        // Runs before any view is bound. The results wait in the relays and flows until bind
        // subscribes.
        loadData()
    }

    /**
     * Запрашиваем детали профиля и подписываемся на обновления кнопок
     */
    fun loadData(isRefresh: Boolean = false) {
        // Always fetches from the network (onlyCached false). isRefresh only controls whether the
        // pull-to-refresh indicator is switched on.
        loadUserDataWithActionItems(false, isRefresh)
        collectIsNewYear()
        // Calls loadNews directly instead of going through loadTypeFlow, because that channel has
        // no receiver before bind.
        loadRefreshNews()
        updateNotificationsCount()
    }

    private fun collectIsNewYear() {
        ProfileRepository.isNewYear.onEach {
            // Copies the value into a relay so that subscribeProfileState can combine it with the
            // screen state.
            isNewYearSubject.accept(it)
        }
            .catch {
                logError(it)
            }
            .launchIn(dataScope)
    }

    fun notificationClick() {
        addAnalyticEvent(
            name = "уведомления",
            data = mapOf("unreadCount" to notificationsCount.toString())
        )
        // The view is asked to check notification permission only when there are unread
        // notifications.
        if (notificationsCountFlow.value > 0) {
            view?.checkNotificationPermission()
        }
        openNotificationsScreen()
    }

    fun onCommentClicked(commentClickableItem: Commentable) {
        addAnalyticEvent(event = "count", name = "комментарии", data = hashMapOf("id" to commentClickableItem.getId()))
        // Only Commentable items that are also INewsItem open the detail screen, with
        // scrollToComments set to true.
        if (commentClickableItem is INewsItem) {
            onNewsArticleClicked(commentClickableItem, true)
        }
    }

    /**
     * Обновляем фильтры в параметрах поиска новостей для их перезагрузки
     */
    fun onFiltersChanged(filters: NewsFilters, openedFilterDialog: Boolean) {
        // A value that really changes makes subscribeSearchParams clear the list and request a
        // REFRESH.
        notificationSearchParamsFlow.value = notificationSearchParamsFlow.value.copy(
            filters = filters
        )
        // Analytics are recorded only when the change came from the filter dialog.
        if (openedFilterDialog) addAnalyticEvent("cell", "click", filters.name)
    }

    fun onHolidaysClick() {
        router.goTo(Screens.HolidaysScreen())
    }

    fun onLikeItemClick(likeClickableItem: Likable) {
        // Updates the like state optimistically first and sends the analytics event afterwards.
        updateLikesForItem(likeClickableItem)
        addAnalyticEvent(
            event = "count", name = "нравится",
            data = hashMapOf(
                "id" to likeClickableItem.getId(),
                "title" to if (likeClickableItem is INewsItem) {
                    getTitleIfNewsArticle(likeClickableItem)
                } else {
                    "none"
                }
            )
        )
    }

    fun onMyTasksClick() {
        // The result callback is empty, but the handler is kept until destroyPresenter.
        val routeListener = router.setResultListener(MY_TASKS_UPDATED) { }
        routeListeners.add(routeListener)

        router.goTo(Screens.TasksScreen())
    }

    fun onNestedButtonClicked(workflowUrl: String) {
        router.goTo(Screens.SimpleWorkflowScreen(WorkflowActionPresentationModel.just(workflowUrl)))
    }

    fun onNewsArticleClicked(article: INewsItem, scrollToComments: Boolean = false) {
        // Only NewsArticleItem and NewsArticleWithPhotosItem have an id, so a tap on any other
        // item does nothing.
        val articleId = getIdIfNewsArticle(article) ?: return // Не можем ничего показать без id
        // A NewsArticleItem has an empty image list. A NewsArticleWithPhotosItem passes the urls
        // of its gallery.
        val (title, imageUrls) = getTitleAndImagesIfNewsArticle(article) ?: return
        router.goTo(Screens.NewsDetailScreen(articleId, title, imageUrls, scrollToComments))

        // The like and comment subscriptions start after navigation, so changes made on the detail
        // screen reach this item in the list and the view redraws it.
        if (article is Likable) subscribeLikesForNews(article)
        if (article is Commentable) subscribeCommentsForNews(article)

        addAnalyticEvent("card", name = "новости",
            data = mapOf("id" to articleId, "title" to getTitleIfNewsArticle(article))
        )
    }

    fun onNewsFiltersClicked() {
        addAnalyticEvent(name = "фильтры")
        // The dialog opens with the current filters, and its result comes back through
        // onFiltersChanged.
        view?.showNewsFiltersDialog(notificationSearchParamsFlow.value.filters)
    }

    fun onNewsSearchCancelClicked() {
        // The view is only told about this when viewScope collects it in
        // subscribeNewsSearchEnabled.
        newsSearchEnabledFlow.value = false
    }

    fun onNewsSearchClicked() {
        addAnalyticEvent(name = "поиск")
        newsSearchEnabledFlow.value = true
    }

    fun onNewsSortClicked() {
        addAnalyticEvent(name = "сортировка")
        // The dialog result comes back through onSortingChanged.
        view?.showNewsSortingDialog(notificationSearchParamsFlow.value.sorting)
    }

    fun onOpenPhotoViewer() {
        // The user may not have loaded yet. With no gender the "Male" default avatar is used, and
        // with no image an empty url is passed.
        val user = userBehaviorSubject.value
        val imageUrl = user?.imageUrl
        val defaultAvatarResId = DefaultAvatarDelegate.getDefaultAvatarDrawableIdByGender(
            user?.gender ?: "Male"
        )
        router.goTo(
            Screens.PhotoViewerScreen(
                ImageHolder.Url(imageUrl ?: ""),
                ImageHolder.Resource(defaultAvatarResId),
                true
            )
        )
    }

    fun onPersonButtonClicked(position: Int, personButton: PersonButtonPresentationModel) {
        // Dispatches on idButton. "calendar" is accepted but does nothing here. Any unknown id is
        // treated as a nested workflow button.
        when (personButton.idButton) {
            "nextHoliday" -> onNextHolidayClick()
            "peregovorka" -> onMeetingRoomClick()
            "averageSalary" -> onSalaryClick()
            "myProducts" -> onMyProductsClick()
            "holidays" -> onHolidaysClick()
            "calendar" -> {}
            "holidaysPlan" -> onHolidaysClick()
            "employeeTimeSheet" -> onEmployeeTimeSheetClick()
            "services" -> onServicesClicked()
            "myCards" -> onMyCardsClick()
            "myTasks" -> onMyTasksClick()
            else -> {
                // An unknown button without a workflowUrl throws. In that case the analytics event
                // below is never sent.
                val nestedWorkflowUrl = personButton.workflowUrl
                    ?: throw IllegalArgumentException("No nested url provided!")
                onNestedButtonClicked(nestedWorkflowUrl)
            }
        }
        addAnalyticEvent(
            "widget page", name = personButton.subtitle ?: "",
            data = hashMapOf("id" to position.toString(), "widgetType" to (personButton.type ?: "default"))
        )
    }

    fun onProductChosen(product: Product) {
        val productId = product.id
        // A product without a workflowUrl throws IllegalArgumentException before any navigation
        // happens.
        val productWorkflowUrl = product.workflowUrl ?: throw IllegalArgumentException()
        router.goTo(Screens.ProductDetailScreen(productId, productWorkflowUrl))
    }

    fun onSearchTextChanged(text: String) {
        // Every keystroke goes into the relay. Only the value debounced by subscribeNewsSearch
        // changes the search params.
        searchSubject.accept(text)
    }

    fun onSortingChanged(sorting: NewsSorting) {
        // Like filters, a changed sorting value makes subscribeSearchParams reload the feed from
        // the start.
        notificationSearchParamsFlow.value = notificationSearchParamsFlow.value.copy(
            sorting = sorting
        )
        addAnalyticEvent("cell", "click", sorting.name)
    }

    fun onVaccinatedClick() {
        addAnalyticEvent(name = "ковид")
        openVaccinatedDialog()
    }

    fun profileClick() {
        addAnalyticEvent(name = "мои данные")
        openProfileDetail()
    }

    fun setUserPhoto(bitmap: Bitmap?) {
        flow<Unit> {
            // SetUserPhotoFlow does the photo change and is called with this flow's collector. Its
            // failure ends the flow with an error, which reaches the onCompletion and catch
            // handlers below.
            SetUserPhotoFlow(this@ProfilePresenter, bitmap)(this)
        }.onStart {
            // LoadingAvatar still shows the menu and the screen, because subscribeProfileState
            // handles it the same way as Success.
            profileStateSubject.accept(ProfileView.State.LoadingAvatar)
        }.onCompletion {
            refreshUserData()
            profileStateSubject.accept(ProfileView.State.Success)
            // onCompletion runs on failure too, so user data is reloaded and the screen leaves
            // LoadingAvatar either way. The review prompt follows only a successful change with a
            // non-null photo. With no collector in viewScope the event is dropped, because
            // showAppReviewFlow has no replay.
            if (bitmap != null && it == null) showAppReviewFlow.emit(Unit) // показываем диалог оценки приложения после смены фото
        }.catchAndLog(this) {
            // The failure goes to the snackbar through toastMessageSubject instead of moving the
            // whole screen into an error state.
            toastMessageSubject.accept(it)
        }
            .launchIn(dataScope)
    }

    /**
     * Example: a 2560x1920 bitmap with orientation 90 gets scale min(0.5, 0.667) = 0.5 and is
     * rotated, giving 960x1280. A 1000x800 bitmap with orientation 0 or 360 comes back as the same
     * instance.
     */
    fun getTexture(bitmap: Bitmap, orientation: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Большая сторона текстуры не должна превышать 1280 пикселей
        val isOversized = width > 1280f || height > 1280f
        if (!isOversized && orientation % 360 == 0) {
            return bitmap
        }
        // Taking the smaller ratio keeps the aspect ratio and brings both sides within 1280.
        val scale = if (isOversized) min(1280f / bitmap.width, 1280f / bitmap.height) else 1f
        return createBitmap(bitmap, scale, orientation)
    }

    fun loadAppendNews() {
        // Becomes a REFRESH inside loadNews while nothing has been loaded yet.
        loadNews(pagingConfig, LoadType.APPEND, notificationSearchParamsFlow.value)
    }

    override fun bind(view: ProfileView) {
        super.bind(view)

        // Started again on every bind, because unbind clears newsInteractor.disposables.
        newsInteractor.subscribePagingRequests()
        subscribeSnackbarMessages()
        subscribeProfileState()
        subscribeUserData()
        subscribeMenuState()
        subscribePagingNews()
        subscribeNewsPagingListener()
        // subscribeSearchParams may send on loadTypeFlow. That send waits until the collector from
        // subscribeNewsSearchPaging is receiving.
        subscribeSearchParams()
        subscribeNewsSearchPaging()
        subscribeNews()
        subscribeIsRecyclerAnimationEnabled()
        subscribeIsRefreshLayoutActive()
        subscribeProductsBackgroundLoading()
        subscribeNotificationsCount()
        subscribeProfileButtons()
        subscribeNewsSearchEnabled()
        subscribeNewsSearch()
        collectShowAppReviewFlow()
    }

    override fun unbind() {
        super.unbind()
        // Stops handling paging requests while no view is bound. Work already running in dataScope
        // goes on.
        newsInteractor.disposables.clear()
        // Cancels only the children, so viewScope can still be used by the next bind.
        viewScope.coroutineContext.cancelChildren()
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        routeListeners.forEach {
            it.dispose()
        }
        // Closing the channel ends any receiveAsFlow collector started by loadIsNightTheme.
        appThemeInteractor.modeSender.close()
    }

    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        // Every event is tagged "main_screen". Note that AnalyticsObject takes name before event.
        AnalyticsManager.trackEvent(AnalyticsObject("main_screen", type, name, event, data))
    }

    private fun collectShowAppReviewFlow() {
        showAppReviewFlow.onEach {
            // Runs only while a view is bound, because the collector lives in viewScope.
            view?.showAppReviewDialog()
        }
            .launchIn(viewScope)
    }

    private fun createBitmap(bitmap: Bitmap, scale: Float, orientation: Int): Bitmap {
        val matrix = Matrix()
        // The scale is set first and the rotation comes after it, so the rotation applies to the
        // already scaled image. The final true turns on filtering while resampling.
        matrix.setScale(scale, scale)
        matrix.postRotate(orientation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun getIdIfNewsArticle(article: INewsItem): String? {
        // Other INewsItem types, such as notifications, placeholders, loaders and date headers,
        // give null.
        return when (article) {
            is NewsArticleItem -> article.getId()
            is NewsArticleWithPhotosItem -> article.getId()
            else -> null
        }
    }

    private fun getTitleAndImagesIfNewsArticle(article: INewsItem): Pair<String, List<String>>? {
        return when (article) {
            is NewsArticleItem -> Pair(article.title, emptyList())
            is NewsArticleWithPhotosItem -> Pair(article.title, article.gallery.map { it.url })
            else -> null
        }
    }

    private fun getTitleIfNewsArticle(article: INewsItem) = when (article) {
        is NewsArticleItem -> article.title
        is NewsArticleWithPhotosItem -> article.title
        else -> ""
    }

    private fun getUserDataFlow(onlyCached: Boolean): Flow<UserEntity> {
        return profileInteractor.getUser(onlyCached)
    }

    private fun hideCalendarButtonIfNeeded(items: MutableList<PersonButtonPresentationModel>) {
        // The list is left unchanged when there is no calendar button or it has no
        // businessCalendar.
        val button = items.firstOrNull { item -> item.idButton == "calendar" }
        val calendar = button?.businessCalendar ?: return
        val busyHoursMap = calendar.busyHoursMap
        // A null busyHoursMap also leaves the list unchanged. An empty map removes the button. A
        // non-empty map moves it from [a, calendar, b] to [calendar, a, b].
        if (busyHoursMap != null) {
            items.remove(button)
            if (busyHoursMap.isNotEmpty()) items.add(0, button) // календарь с данными переносим в начало списка
        }
    }

    private fun hideMenu() {
        menuStateSubject.accept(ProfileMenuState(false))
    }

    private fun insertDateTimeSubtitles(items: List<INewsItem>): List<INewsItem> {
        // Reset on every call, so each page starts with its own date header even when its first
        // day is the same as the last day of the previous page.
        var prevDate: Date? = null
        return mutableListOf<INewsItem>().apply {
            // Items that are not NewsDateProvider are dropped. Example: Mon 10:00, Mon 09:00, Sun
            // gives [Mon header, a, b, Sun header, c]. A day that appears again after another day
            // gets a second header.
            items.filterIsInstance<NewsDateProvider>()
                .forEach { item ->
                    val currentDay = item.date.truncateToDay()
                    if (currentDay != prevDate) {
                        val dateTimeItem = NewsDateTimeItem(currentDay)
                        add(dateTimeItem)
                        prevDate = currentDay
                    }
                    add(item)
                }
        }
    }

    private fun loadIsNightTheme() {
        // Maps each received mode to a Boolean, where true is DARK. fetchThemeMode is started in
        // its own coroutine, so the mode is read from the channel independently of that call.
        appThemeInteractor.modeSender
            .receiveAsFlow()
            .onEach { mode ->
                themeIsNight.value = mode == AppThemeMode.DARK
            }
            .catch {
                logError(it)
            }
            .launchIn(dataScope)

        dataScope.launch {
            appThemeInteractor.fetchThemeMode()
        }
    }

    private fun loadNews(config: PagingConfig, loadType: LoadType, params: NewsSearchParams) {
        // Whatever type the caller asks for, an empty feed (loadedCount 0) always loads as
        // REFRESH.
        val type = if (newsInteractor.loadedCount == 0) LoadType.REFRESH else loadType

        // REFRESH asks for initialLoadSize items with no cursor. Any other type asks for pageSize
        // items after the id of the article at loadedCount. For example, with 20 loaded, the
        // cursor is NewsRepository.getLastLoadedNewsArticleId(20).
        val (pageSize, lastId) = when (type) {
            LoadType.REFRESH -> config.initialLoadSize to ""
            else -> config.pageSize to NewsRepository.getLastLoadedNewsArticleId(newsInteractor.loadedCount)
        }

        // Если была перезагрузка, то обнуляем счётчик загруженных данных
        if (type == LoadType.REFRESH) {
            newsInteractor.loadedCount = 0
        }

        // An APPEND is skipped when no cursor id could be found. Other types are always sent.
        if (type != LoadType.APPEND || lastId.isNotEmpty()) {
            newsInteractor.pagingRequests.accept(
                NewsInteractor.PagingNewsNetworkRequest(pageSize, lastId, type, params)
            )
        }
    }

    private fun loadRefreshNews() {
        loadNews(pagingConfig, LoadType.REFRESH, notificationSearchParamsFlow.value)
    }

    private fun loadUserDataWithActionItems(onlyCached: Boolean, isRefresh: Boolean) {
        // combine emits only after both sources have produced a value. The buttons are fetched
        // once, so any further user emission is paired with the same button list.
        combine(
            getUserDataFlow(onlyCached),
            flow { emit(profileButtonsInteractor.getProfileButtons(!onlyCached)) }
        ) { user: UserEntity, buttons: List<PersonButtonPresentationModel> ->
            return@combine Pair(user, buttons)
        }.onStart {
            // The refresh indicator turns on only for a pull-to-refresh. Every result or error
            // turns it off.
            if (isRefresh) isRefreshLayoutActiveSubject.accept(true)
        }.onEach {
            isRefreshLayoutActiveSubject.accept(false)
            val user = it.first
            val actionItems = it.second.toMutableList()

            userBehaviorSubject.accept(user)
            // The calendar position is adjusted before emitting, so the view never gets the raw
            // order.
            hideCalendarButtonIfNeeded(actionItems)
            profileButtonsFlow.emit(actionItems)

            profileStateSubject.accept(ProfileView.State.Success)
        }.catch {
            isRefreshLayoutActiveSubject.accept(false)
            this@ProfilePresenter.logError(it)
            // When a user is already shown, the error goes to a snackbar. Otherwise the whole
            // screen switches to Error.
            if (userBehaviorSubject.value != null) toastMessageSubject.accept(it)
            else profileStateSubject.accept(ProfileView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
        }.launchIn(dataScope)
    }

    internal fun mapToINewsItemsPagingResult(pagingResult: LoadResult<ArticleEntity>): LoadResult<INewsItem> {
        val loadType = pagingResult.loadType
        // Keeps loadType unchanged. Only a Page has its data converted: the articles are parsed,
        // then date headers are inserted. Error keeps its throwable, and Loaded carries no data.
        return when (pagingResult) {
            is LoadResult.Page -> LoadResult.Page(
                insertDateTimeSubtitles(provideIProfileItems(pagingResult.data)),
                loadType
            )
            is LoadResult.Error -> LoadResult.Error(pagingResult.throwable, loadType, null)
            is LoadResult.Loaded -> LoadResult.Loaded(null, loadType)
        }
    }

    private fun onEmployeeTimeSheetClick() {
        // Both the cached user id and a loaded user are needed. Without either, the tap does
        // nothing.
        val id = userId ?: return
        val user = userBehaviorSubject.value ?: return
        val formattedName = user.shortName()
        router.goTo(Screens.TimeSheetScreen(id, formattedName))
    }

    private fun onMeetingRoomClick() {
        router.goTo(Screens.MeetingRoomNameScreen())
    }

    private fun onMyCardsClick() {
        router.goTo(Screens.MyCardsScreen())
    }

    private fun onMyProductsClick() {
        // The relay is a BehaviorRelay, so products that are already loaded are delivered right
        // away. Otherwise Loading is shown until subscribeProductsBackgroundLoading fills it.
        productsSubject
            .doOnSubscribe {
                if (!productsSubject.hasValue()) profileStateSubject.accept(ProfileView.State.Loading)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    profileStateSubject.accept(ProfileView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                    logError(it)
                },
                onNext = {
                    profileStateSubject.accept(ProfileView.State.Success)
                    when {
                        // One product opens directly and several open a chooser. An empty list
                        // only brings back the Success state.
                        it.size == 1 -> onProductChosen(it.first())
                        // The choice made in the dialog comes back through onProductChosen.
                        it.size > 1 -> view?.openChooseMyProductDialog(it)
                    }
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun onNextHolidayClick() {
        val id = userId ?: return
        router.goTo(Screens.TaskDetailScreenByUserId(id, false))
    }

    private fun onSalaryClick() {
        router.goTo(Screens.SalaryScreen())
    }

    private fun onServicesClicked() {
        router.goTo(Screens.RequestsScreen())
    }

    private fun openNotificationsScreen() {
        // When the notifications screen returns this result, the unread count is reloaded.
        val routeListener = router.setResultListener(NOTIFICATIONS_UPDATED) {
            updateNotificationsCount()
        }
        routeListeners.add(routeListener)

        val myTasksListener = router.setResultListener(MY_TASKS_UPDATED) { }
        routeListeners.add(myTasksListener)
        router.goTo(Screens.NotificationsListScreen())
    }

    private fun openProfileDetail() {
        // Does nothing until the user has loaded.
        val id = userBehaviorSubject.value?.id ?: return
        router.goTo(Screens.ColleagueScreen(id))
    }

    private fun openVaccinatedDialog() {
        val user = userBehaviorSubject.value ?: return
        // Does nothing until the user has loaded.
        view?.openVaccinatedDialog(user.fullNameLines(), user.gender)
    }

    /**
     * Парсинг новостей
     */
    private fun provideIProfileItems(newsItems: List<ArticleEntity>): List<INewsItem> {
        return mutableListOf<INewsItem>().apply {
            // Order is kept. A "News" item becomes one of two classes depending on whether its
            // gallery is empty, a "Notification" gets its own class, and any other type is
            // dropped.
            newsItems.forEach { item ->
                val article = when {
                    item.type == "News" && item.gallery.isEmpty() -> NewsArticleItem.from(item)
                    item.type == "News" && item.gallery.isNotEmpty() -> NewsArticleWithPhotosItem.from(item)
                    item.type == "Notification" -> NewsNotificationItem.from(item)
                    else -> null
                }
                if (article != null) add(article)
            }
        }
    }

    private fun refreshUserData() {
        flow<Unit> {
            // The refresh indicator is switched on at start. onCompletion turns it off after
            // success or failure. On failure catch also reports the error to the snackbar.
            profileInteractor.refreshUserData()
            emit(Unit)
        }
            .onStart {
                isRefreshLayoutActiveSubject.accept(true)
            }
            .onCompletion {
                isRefreshLayoutActiveSubject.accept(false)
            }
            .catch {
                isRefreshLayoutActiveSubject.accept(false)
                toastMessageSubject.accept(it)

                logError(it)
            }
            .launchIn(dataScope)
    }

    internal fun setupRecyclerItemAnimator(pagingResult: LoadResult<*>) {
        // After a Page or a Loaded result, animations are off. After an Error result they are on.
        isRecyclerAnimationEnabledSubject.accept(pagingResult is LoadResult.Error)
    }

    private fun showMenu() {
        menuStateSubject.accept(ProfileMenuState(true))
    }

    private fun subscribeCommentsForNews(commentableItem: Commentable) {
        // The collector lives in viewScope, so unbind stops it.
        val articleId = commentableItem.getId()
        NewsRepository.getCommentsForNews(articleId)
            .flowOn(ioDispatcher)
            .onEach { comments ->
                commentableItem.updateCommentsModel(comments)
                // The comments model is changed on the item in place, and then only that item's
                // position is redrawn.
                if (commentableItem is INewsItem) updateNewsItem(commentableItem)
            }
            .catch {
                this@ProfilePresenter.logError(it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeIsRecyclerAnimationEnabled() {
        isRecyclerAnimationEnabledSubject
            .hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.setIsProfileRecyclerViewAnimationEnabled(it)
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeIsRefreshLayoutActive() {
        // distinctUntilChanged means the view is called only when the indicator state actually
        // changes.
        isRefreshLayoutActiveSubject
            .hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.updateRefreshLayoutState(it)
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeLikesForNews(likeClickableItem: Likable) {
        // Disposes the previous subscription, so only the article opened last gets live like
        // updates.
        likesItemObserver?.takeIf { !it.isDisposed }?.dispose()

        val articleId = likeClickableItem.getId()

        // Also added to viewCompositeDisposable, so unbind disposes it as well.
        likesItemObserver = NewsRepository.getLikesForNews(articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    logError(error)
                },
                onNext = { likesModel ->
                    likeClickableItem.likesModel = likesModel
                    if (likeClickableItem is INewsItem) updateNewsItem(likeClickableItem)
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeMenuState() {
        menuStateSubject
            .hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.updateMenu(it)
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeNews() {
        // distinctUntilChanged compares the Pair by equals, so the same type and list are not
        // pushed twice in a row.
        newsSubject
            .hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.updateNews(it.second, searchSubject.value ?: "", it.first == LoadType.REFRESH)
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeNewsPagingListener() {
        // Does nothing when no view is bound. Each LoadType that the view's listener emits is
        // forwarded to the rendezvous channel.
        val pagingListener = view?.getPagingListener(pagingConfig)
        pagingListener?.onEach {
            loadTypeFlow.send(it)
        }?.launchIn(viewScope)
    }

    private fun subscribeNewsSearch() {
        searchSubject
            .debounce(SEARCH_DEBOUNCE, TimeUnit.MILLISECONDS)
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    notificationSearchParamsFlow.value = notificationSearchParamsFlow.value.copy(
                        searchText = it
                    )
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeNewsSearchEnabled() {
        newsSearchEnabledFlow
            .onEach { isEnabled ->
                view?.changeNewsSearchVisibility(isEnabled)
            }
            .launchIn(viewScope)
    }

    private fun subscribeNewsSearchPaging() {
        // loadNews reads the search params at the moment each load type arrives, not when it was
        // sent.
        loadTypeFlow
            .receiveAsFlow()
            .onEach { loadType ->
                loadNews(pagingConfig, loadType, notificationSearchParamsFlow.value)
            }
            .catch {
                this@ProfilePresenter.logError(it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeNotificationsCount() {
        // The StateFlow replays the current count as soon as collection starts, so a fresh bind
        // shows it at once.
        notificationsCountFlow
            .onEach {
                view?.updateNotificationsCount(it)
            }
            .launchIn(viewScope)
    }

    private fun subscribePagingNews() {
        // Consecutive equal results are dropped. The animator flag is set from the raw result
        // before mapping. observeOn puts the merge and the relay update on the main thread.
        newsInteractor.pagingResults
            .toFlowable(BackpressureStrategy.BUFFER)
            .distinctUntilChanged()
            .doOnNext { setupRecyclerItemAnimator(it) }
            .map { mapToINewsItemsPagingResult(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = { result ->
                    val itemList = newsSubject.value?.second?.toMutableList() ?: mutableListOf()
                    val loadType = result.loadType

                    itemList.removeAll { item -> // убираем служебные элементы
                        item is NewsLoadingItem || item is NewsErrorItem ||
                            item is EmptyNewsPlaceholderItem || item is NewsNotFoundPlaceholderItem
                    }

                    when (result) {
                        // Есть данные, добавляем их к списку [itemList]
                        is LoadResult.Page -> {
                            // Если перезагрузка (фильтры, поиск, сортировка), то очищаем список
                            if (loadType == LoadType.REFRESH) {
                                itemList.clear()
                            }
                            result.data.also { newItems ->
                                if (newItems.isNotEmpty()) {
                                    itemList.addAll(newItems)
                                } else {
                                    // A placeholder is added only when the page is empty and the
                                    // list holds no article, with or without photos.
                                    val hasArticles = itemList.any { it is NewsArticleItem || it is NewsArticleWithPhotosItem }
                                    // Новостей нет, показываем плейсхолдер
                                    if (!hasArticles) {
                                        // With no search text the empty-feed placeholder is shown.
                                        // With search text the not-found placeholder is shown.
                                        itemList.add(
                                            if (notificationSearchParamsFlow.value.searchText.isEmpty()) EmptyNewsPlaceholderItem
                                            else NewsNotFoundPlaceholderItem
                                        )
                                    }
                                }
                            }
                        }

                        is LoadResult.Error -> itemList.add(NewsErrorItem)

                        // Показываем лоадер
                        is LoadResult.Loaded -> itemList.add(NewsLoadingItem)
                    }

                    newsSubject.accept(Pair(loadType, itemList))
                }
            ).addTo(viewCompositeDisposable)
    }

    // Background loading
    private fun subscribeProductsBackgroundLoading() {
        // Looks only at the first button list, which is replayed on every bind. Products are
        // preloaded only when a "myProducts" button exists.
        profileButtonsFlow
            .take(1)
            .filter { buttons -> buttons.any { it.idButton == "myProducts" } }
            .flatMapLatest {
                // Results go into productsSubject, where onMyProductsClick finds them already
                // loaded.
                ProductsRepository.getProducts(true)
            }
            .onEach { products ->
                productsSubject.accept(products)
            }
            .catch {
                this@ProfilePresenter.logError(it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeProfileButtons() {
        profileButtonsFlow
            .distinctUntilChanged()
            .onEach {
                view?.renderProfileButtons(it)
            }
            .catch {
                this@ProfilePresenter.logError(it)
            }
            .launchIn(viewScope)
    }

    private fun subscribeProfileState() {
        // Both relays have a value from the start, so combineLatest emits as soon as it is
        // subscribed.
        Observables.combineLatest(
            profileStateSubject,
            isNewYearSubject
        )
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    view?.onScreenOpened()
                    logError(it)
                },
                onNext = { stateToNewYearState ->
                    val state = stateToNewYearState.first
                    val isNewYear = stateToNewYearState.second
                    when (state) {
                        // Success and LoadingAvatar show the menu and mark the screen as opened.
                        // Every other state hides the menu.
                        ProfileView.State.Success, ProfileView.State.LoadingAvatar -> {
                            showMenu()
                            view?.onScreenOpened()
                        }

                        else -> hideMenu()
                    }
                    view?.updateState(state, isNewYear)
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeSearchParams() {
        notificationSearchParamsFlow.onEach {
            // A change of params always reloads from the start, never appends.
            val type = LoadType.REFRESH
            // On the first collection lastNewsSearchParams is null, so it triggers a refresh. On a
            // rebind the replayed value equals the stored one, so nothing is reloaded.
            if (lastNewsSearchParams != it) {
                // The list is emptied before the refresh is requested, so items from the old
                // filters, search or sorting are not shown while it loads, and a page that arrives
                // before the send below returns is not wiped.
                newsSubject.accept(Pair(type, emptyList()))
                loadTypeFlow.send(type)
            }
            // Updated whether or not a refresh was sent.
            lastNewsSearchParams = it
        }
            .launchIn(viewScope)
    }

    private fun subscribeSnackbarMessages() {
        toastMessageSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.showSnackbar(AppError.ErrorFactory.fromThrowableOrDefault(it, null))
                }
            ).addTo(viewCompositeDisposable)
    }

    private fun subscribeUserData() {
        // Being a BehaviorRelay, it gives a newly bound view the last loaded user right away.
        userBehaviorSubject
            .hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.updateUser(it)
                }
            ).addTo(viewCompositeDisposable)
    }

    /**
     * Optimistic toggle: onStart flips the like flag and count and redraws the item, the server
     * response replaces the model, and on failure the snapshot is restored.
     */
    private fun updateLikesForItem(likeClickableItem: Likable) {
        // Выходим из метода, если свойство [likesModel] сущности не проинициализировано
        val likesData = likeClickableItem.likesModel ?: return
        val isUserLike = likesData.isUserLike

        // This snapshot is taken before onStart changes likesModel in place, and is used to
        // restore it on failure.
        val tempLikesModel = likeClickableItem.likesModel?.copy()

        val articleId = likeClickableItem.getId()

        // The request carries the toggled value. It runs on ioDispatcher, while onStart, onEach
        // and catch sit above flowOn(mainDispatcher), so they run on the main dispatcher.
        NewsRepository.updateNewsLike(articleId, !isUserLike)
            .flowOn(ioDispatcher)
            .onStart {
                likeClickableItem.likesModel?.let {
                    val likes = it.count
                    it.isUserLike = !it.isUserLike
                    // Example: 5 likes, user had liked: isUserLike becomes false and the count
                    // becomes 4. From 0 likes a new like gives 1, and removing a
                    // like from 0 stays clamped at 0.
                    val number = if (!it.isUserLike) likes - 1 else likes + 1
                    it.count = if (number < 0) 0 else number
                }
                if (likeClickableItem is INewsItem) updateNewsItem(likeClickableItem)
            }
            .onEach {
                // The model from the server replaces the optimistic one.
                likeClickableItem.likesModel = it
            }
            .catch { error ->
                logError(error)

                // The snackbar is shown directly and not through toastMessageSubject.
                view?.showSnackbar(AppError.ErrorFactory.fromThrowableOrDefault(error, null))

                // The model is restored and the item redrawn only for items that are also
                // INewsItem.
                if (likeClickableItem is INewsItem) {
                    likeClickableItem.likesModel = tempLikesModel
                    updateNewsItem(likeClickableItem)
                }
            }
            .flowOn(mainDispatcher)
            .launchIn(dataScope)
    }

    internal fun updateNewsItem(item: INewsItem) {
        // indexOf compares by equals against the list last given to the view, so the index matches
        // the view position. An item not in the list gives -1 and nothing is redrawn.
        val index = newsSubject.value?.second?.indexOf(item) ?: -1
        if (index >= 0) view?.updateArticleByPosition(index)
    }

    private fun updateNotificationsCount() {
        // On failure the error is only logged, and the previous count stays.
        dataScope.launch {
            try {
                val payload = notificationsInteractor.getUnreadCount()
                notificationsCountFlow.value = payload.count
            } catch (error: Throwable) {
                logError(error)
            }
        }
    }

    companion object {
        private const val AVATAR_MAX_SIZE = 1 * 1024 * 1024
        /**
         * The quiet period in milliseconds that the search text must wait before it updates the
         * search params.
         */
        private const val SEARCH_DEBOUNCE = 500L
        /**
         * This is the result key that makes the notifications count reload when the notifications
         * screen returns.
         */
        const val NOTIFICATIONS_UPDATED = "notifications"
        const val MY_TASKS_UPDATED = "my_tasks"
    }
}
