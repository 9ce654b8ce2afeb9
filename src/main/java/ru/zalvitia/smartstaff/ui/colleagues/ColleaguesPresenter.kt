/*
 * Drives the colleagues screen by merging filter settings, group headers (products, companies,
 * divisions), favourite staff and paged staff results into one list of items for the view. At
 * startup `loadFilters` picks the default search type and starts loading only the header sources
 * it needs. Each `ListParams` emission reaches `loadData`, which resets paging and starts the
 * paging pipeline. In that pipeline `createPagingResult` builds the full list and publishes it to
 * `colleaguesSubject`, which the view subscription marks for selection and renders. Entering
 * search mode saves the expanded header, paging state and screen state, and `quitSearchMode`
 * restores them. Subscriptions made in `bind` live in `viewCompositeDisposable`, data loads live
 * in `dataCompositeDisposable`, and the paging pipeline has its own `pagingDisposable` so it can
 * be cleared and resubscribed alone.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import android.util.Log
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.localdb.CompanyDbModel
import app.localdb.DivisionDbModel
import app.localdb.Product
import app.localdb.StaffDbModel
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.CompaniesInteractor
import ru.zalvitia.smartstaff.interactors.DivisionsInteractor
import ru.zalvitia.smartstaff.interactors.PagingState
import ru.zalvitia.smartstaff.interactors.StaffsByProductInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.repositories.StaffsByProductRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.colleagues.models.EmployeeFilterConfigItem
import ru.zalvitia.smartstaff.ui.colleagues.models.EmployeeFilterItem
import ru.zalvitia.smartstaff.ui.colleagues.models.FavoriteStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.GroupHeaderItem
import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.ListParams
import ru.zalvitia.smartstaff.ui.colleagues.models.ProductBossesItem
import ru.zalvitia.smartstaff.ui.colleagues.models.SearchParams
import ru.zalvitia.smartstaff.ui.colleagues.models.SearchType
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffErrorItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffHeaderItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffLoadingItem
import ru.zalvitia.smartstaff.ui.colleagues.models.isNotEmpty
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * `isChatSelectionEnabled` is only passed on to the staff interactor. Ids in `disabledIdUserList`
 * are shown as not selectable and still count toward `selectionLimit` in `onChecked`.
 * `selectedUserList` seeds the initial selection.
 */
class ColleaguesPresenter(
    isChatSelectionEnabled: Boolean,
    private val disabledIdUserList: ArrayList<String> = arrayListOf(),
    private val selectedUserList: ArrayList<StaffItemPresentationModel> = arrayListOf(),
) : BasePresenter<ColleaguesView>() {

    companion object {
        const val TAG = "ColleaguesPresenter"
    }

    /**
     * Set by `onHeaderClicked` to true when the clicked header was already open. While it is true,
     * `createPagingResult` discards incoming page data, so collapsing a section does not refill
     * it.
     */
    private var wasSectionHidden: Boolean = false
    /**
     * Makes `createPagingResult` auto-open the first header once per grouped load. It is reset
     * when a search starts and set again on `quitSearchMode`.
     */
    private var wasFirstHeaderOpened: Boolean = false
    private var isSearchModeEnabled: Boolean = false
    /**
     * Id of the header whose staff are shown. Null means no header has been chosen yet, and
     * `getNextProductIndex` then returns null. An empty string means the user collapsed the
     * header. `isSectionExpanded` treats both as collapsed.
     */
    private var lastHeaderId: String? = null
    /**
     * Both fields are captured in `selectLastSearchItem` before search mode starts. The header id
     * is restored once in `createPagingResult`, and the state is restored at the end of
     * `quitSearchMode`.
     */
    private var savedHeaderId: String? = null
    private var savedState: ColleaguesView.State? = null
    /**
     * Passed to `view.setColleagues`. It is set to true whenever the search changes and cleared by
     * `onScroll`.
     */
    private var shouldScroll: Boolean = false

    private val router = RouterHolder.router
    /**
     * Owns the paging state, the request and result relays, the favourites relay (`staffsRelay`)
     * and the saved request and result used to leave search mode.
     */
    private val staffsByProductInteractor: StaffsByProductInteractor = StaffsByProductInteractor(isChatSelectionEnabled)
    private val profileInteractor = ProfileInteractor()
    private val companiesInteractor = CompaniesInteractor()
    private val divisionsInteractor = DivisionsInteractor()

    /**
     * Holds the screen state (Loading, Success, Empty, Error). As a BehaviorRelay it replays the
     * latest state to the view each time `bind` subscribes.
     */
    private val colleaguesStateSubject = BehaviorRelay.create<ColleaguesView.State>()
    /**
     * The item list currently shown: favourites block, group headers, staff, section labels, and
     * loading or error rows. Many methods read its current value and build a new list from it.
     */
    private val colleaguesSubject = BehaviorRelay.create<List<IStaffItem>>()
    /**
     * Every new value is turned into a `loadData` call by `subscribeSearchParams`.
     * `updateSearchParamsSilently` changes the held value in place so that no reload happens.
     */
    private val listParamsSubject = BehaviorRelay.create<ListParams>()

    private val emptyDescriptionFlow = MutableStateFlow("")

    /**
     * Starts disabled. `setupRecyclerAnimationEnabled` turns it on only while the latest paging
     * result is an error.
     */
    private val isRecyclerAnimationEnabledSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)


    // Search
    private val searchSubject = BehaviorRelay.create<SearchParams>()
    /**
     * The three header sources are filled by `loadProducts`, `loadCompanies` and `loadDivisions`.
     * Their latest values are read directly when the list is built.
     */
    private val productsSubject = BehaviorRelay.create<List<Product>>()

    private val companiesSubject = BehaviorRelay.create<List<CompanyDbModel>>()
    private val divisionsSubject = BehaviorRelay.create<List<DivisionDbModel>>()

    /**
     * The filter configuration from `loadFilters`. Its `defaultFilter` is the fallback search type
     * in `updateSearchParamsSilently`.
     */
    private val employeeFilterSubject = BehaviorRelay.create<EmployeeFilterConfigItem>()

    /**
     * Search types whose staff are grouped under expandable headers. NAME and NUMBER produce a
     * flat list instead.
     */
    private val mainListTypes = listOf(SearchType.COMPANY, SearchType.DIVISION, SearchType.PRODUCT)


    /**
     * Kept apart from the base disposables so `loadData` can drop and recreate the paging pipeline
     * alone. `size() == 0` serves as the "not subscribed" check.
     */
    private var pagingDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Id of the row whose swipe layout is open. It starts empty, so the first `onSwiped` finds no
     * row to close.
     */
    private var swipedColleagueId: String = ""
    /**
     * Unlimited until `setSelectionStaffLimit` is called.
     */
    private var selectionLimit: Int = Int.MAX_VALUE

    /**
     * Filter tabs shown by the view. The empty default means the view gets an empty list as soon
     * as it binds.
     */
    private var searchSelectionSubject: BehaviorRelay<List<EmployeeFilterItem>> = BehaviorRelay.createDefault(listOf())

    /**
     * Built lazily from `defaultPagingConfig` on first use. Its `pageSize` also marks the end of
     * the list in `loadStaffPage`.
     */
    private val pagingConfig: PagingConfig by lazy(defaultPagingConfig)
    /**
     * Actions queued by `performSafely` while no view is bound. `bind` runs and clears them.
     */
    private var viewCallback = mutableListOf<(() -> Unit)>()

    /**
     * Keyed by staff id, so selecting the same person twice keeps one entry. Insertion order is
     * preserved, so `updateSelectedStaffs` receives staff in the order they were picked.
     */
    private val selectedColleagues: LinkedHashMap<String, StaffItemPresentationModel> = LinkedHashMap()


    /**
     * The order matters. Selection is seeded before any list is marked. The interactor listens for
     * paging requests before any request is pushed. The search subscriptions exist before
     * `loadInitialData`, so the `ListParams` that `loadFilters` publishes already triggers
     * `loadData`.
     */
    init {
        setSelectedList()
        colleaguesStateSubject.accept(ColleaguesView.State.Loading)
        staffsByProductInteractor.subscribePagingRequests()
        subscribeSearchByName()
        subscribeSearchParams()
        loadInitialData()
    }

    /**
     * Nothing is done on success here. Failures are logged and shown as a message on the main
     * thread.
     */
    private fun addFavorite(staff: StaffItemPresentationModel) {
        dataCompositeDisposable.add(
            staffsByProductInteractor.addStaffToFavorite(staff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        logError(error)
                        view?.showErrorMessage(AppError.ErrorFactory.fromThrowableOrDefault(error, null))
                    },
                    onSuccess = {}
                )
        )
    }

    /**
     * Turns one staff paging result plus the favourites into the full list for
     * `colleaguesSubject`. For Loaded and Page results it lays staff out under the expanded
     * header, or as a flat list. For a search in a grouped type it adds headers built from each
     * staff member. It adds a loading row for an empty Page and puts the favourites block first
     * outside search mode. For Error results it adds one error row to the current list.
     */
    private fun createPagingResult(
        pagingResult: LoadResult<StaffDbModel>,
        favoritesList: List<StaffDbModel>
    ): LoadResult<IStaffItem> {
        val loadType = pagingResult.loadType
        Log.d("colleagues presenter", "createPagingResult: triggered!")

        return when (pagingResult) {
            is LoadResult.Loaded, is LoadResult.Page -> {
                // While the open section is being collapsed, new staff from the page are ignored.
                val regularStaffItems = if (!wasSectionHidden) {
                    pagingResult.data.orEmpty().map {
                        StaffItemPresentationModel.from(
                            it,
                            searchType = getCurrentSearchType()
                        )
                    }
                } else {
                    listOf()
                }

                val favoriteStaffItems =
                    favoritesList.map {
                        StaffItemPresentationModel.from(
                            it,
                            searchType = getCurrentSearchType()
                        )
                    }

                // Header sources not loaded yet count as empty lists.
                val productsList = productsSubject.value ?: emptyList()
                val companiesList = companiesSubject.value ?: emptyList()
                val divisionsList = divisionsSubject.value ?: emptyList()

                val favoritesItem = if (favoriteStaffItems.isNotEmpty()) {
                    FavoriteStaffItem(favoriteStaffItems)
                } else {
                    null
                }

                // REFRESH builds from nothing. APPEND keeps only the staff and section labels
                // already shown. Group headers, favourites and loading or error rows are dropped
                // here and rebuilt around the new page.
                val colleaguesList = if (loadType == LoadType.REFRESH) {
                    mutableListOf()
                } else {
                    colleaguesSubject.value?.filter { it is StaffItemPresentationModel || it is StaffHeaderItem }
                        ?.toMutableList() ?: mutableListOf()
                }

                // With no search text the list is grouped: every header of the current type, with
                // staff placed after the expanded one.
                val newStaffItems: MutableList<IStaffItem> = if(getCurrentSearchText().isNullOrEmpty()) {
                    val newHeaderItems: List<IStaffItem> = when(getCurrentSearchType()) {
                        SearchType.PRODUCT -> {
                            productsList.map { GroupHeaderItem.from(it) }
                        }
                        SearchType.COMPANY -> {
                            companiesList.map { GroupHeaderItem.from(it) }
                        }
                        SearchType.DIVISION -> {
                            divisionsList.map { GroupHeaderItem.from(it) }
                        }
                        SearchType.NAME, SearchType.NUMBER -> listOf()
                    }

                    // The header that was open before a search becomes the expanded one again.
                    // This is applied only once search mode is off, and only once, because the
                    // saved id is cleared.
                    if (!savedHeaderId.isNullOrEmpty() && !isSearchModeEnabled) {
                        lastHeaderId = savedHeaderId
                        savedHeaderId = null
                    }

                    // Only the header matching `lastHeaderId` stays open. For example, with
                    // headers a, b, c and `lastHeaderId` b, headers a and c are collapsed.
                    newHeaderItems.forEach { if (it is GroupHeaderItem) it.isCollapsed = it.id != lastHeaderId }

                    val listWithHeader = newHeaderItems.toMutableList()

                    if (getCurrentSearchType() in mainListTypes) {
                        // The index of the open header, or -1 if `lastHeaderId` matches none. When
                        // nothing is expanded it is 0, so staff would go after the first header.
                        // Example: headers a, b, c with b open gives 1, and staff start at index
                        // 2.
                        val expandedProductIndex =
                            if (isSectionExpanded()) newHeaderItems.indexOfFirst { it is GroupHeaderItem && !it.isCollapsed } else 0

                        // A product's bosses are added only on the first page of that product's
                        // section, when no staff are carried over, and only in PRODUCT mode.
                        val staffListForFirstExpandedHeader: MutableList<IStaffItem> =
                            if (isSectionExpanded() && colleaguesList.isEmpty() && productsList.isNotEmpty() && getCurrentSearchType() == SearchType.PRODUCT) ProductBossesItem
                                .from(productsList[expandedProductIndex])
                                .flatMap { productBossesItem -> productBossesItem.bosses }
                                .toMutableList()
                            else mutableListOf()

                        // The bosses are framed by two labels: the bosses label before them and
                        // the staff label after them, which then precedes the regular staff.
                        if (staffListForFirstExpandedHeader.isNotEmpty()) {
                            staffListForFirstExpandedHeader.add(
                                0,
                                StaffHeaderItem(
                                    applicationResources().getString(R.string.colleagues_bosses)
                                )
                            )
                            staffListForFirstExpandedHeader.add(
                                staffListForFirstExpandedHeader.size,
                                StaffHeaderItem(
                                    applicationResources().getString(R.string.colleagues_staff)
                                )
                            )
                        }

                        // If no header matches (-1), no staff are attached and the list holds only
                        // the headers.
                        if (expandedProductIndex != -1 && newHeaderItems.isNotEmpty()) {
                            listWithHeader.addAll(
                                expandedProductIndex + 1,
                                staffListForFirstExpandedHeader + colleaguesList + regularStaffItems
                            )
                        }
                    } else {
                        // NAME and NUMBER types have no headers, so staff are simply appended.
                        listWithHeader.addAll(colleaguesList + regularStaffItems)
                    }
                    listWithHeader
                } else {
                    // With search text, grouped types show matching staff without expandable
                    // sections. Old section labels are dropped by `filterIsInstance`, and headers
                    // are rebuilt from each staff member.
                    val staffItems: List<IStaffItem> = if (getCurrentSearchType() in mainListTypes) {
                        val colleagues = colleaguesList.filterIsInstance<StaffItemPresentationModel>()

                        getNonExpandableStaffList(colleagues + regularStaffItems)
                    } else {
                        colleaguesList + regularStaffItems
                    }

                    staffItems.toMutableList()
                }

                // Removes stale loading rows so that at most one is added back below.
                newStaffItems.removeAll { it is StaffLoadingItem }

                // In grouped types the position just after the open section, or -1 when no header
                // has been chosen. In flat types the end of the list.
                val insertIndex = if (getCurrentSearchType() in mainListTypes) {
                    getNextProductIndex(newStaffItems) ?: -1
                } else {
                    newStaffItems.size
                }

                // An empty Page (such as the one `loadData` pushes when it resets) gets a loading
                // row at the insert position. It is not added when the list is empty or the
                // position is -1.
                if(pagingResult is LoadResult.Page) {
                    val items = pagingResult.data
                    if (!items.isNullOrEmpty()) {
                    } else {
                        newStaffItems.removeAll { it is StaffLoadingItem }
                        if (insertIndex >= 0 && newStaffItems.isNotEmpty()) {
                            newStaffItems.add(insertIndex, StaffLoadingItem)
                        }
                    }
                }

                // The favourites block sits first, and only outside search mode.
                if (!isSearchModeEnabled && favoritesItem != null) {
                    newStaffItems.add(0, favoritesItem)
                }

                // The first time any header source has data, the first header is opened as if
                // clicked, but with `canInterrupt` false. For a header that is not expanded by
                // default, this starts a REFRESH load for it.
                if (!wasFirstHeaderOpened && (productsList.isNotEmpty() || companiesList.isNotEmpty() || divisionsList.isNotEmpty())) {
                    wasFirstHeaderOpened = true
                    val firstHeader = newStaffItems.firstOrNull { it is GroupHeaderItem }
                    if (firstHeader != null) onHeaderClicked(firstHeader as GroupHeaderItem, false)
                }

                // The favourite flag is recomputed by id on every build, so pinning or unpinning
                // shows up on the next result.
                val favoriteStaffsIds = favoriteStaffItems.map { it.id }
                newStaffItems.forEach { if (it is StaffItemPresentationModel) it.isFavorite = it.id in favoriteStaffsIds }



                // Keeps the variant of the input, so `updateScreenStateIfRefreshLoadType` can tell
                // the empty Page placeholder (Loading) from an empty Loaded result (Empty).
                if (pagingResult is LoadResult.Page) {
                    LoadResult.Page(newStaffItems, loadType)
                } else {
                    LoadResult.Loaded(newStaffItems, loadType)
                }
            }

            is LoadResult.Error -> {
                // Adds a single error row where the next page would go, replacing any loading row.
                // If `getNextProductIndex` returns null (grouped type, no header chosen), the
                // error carries no item list.
                val staffItems = colleaguesSubject.value.orEmpty()
                val indexToAdd = getNextProductIndex(staffItems)
                if (indexToAdd != null) {
                    val loadingItem: IStaffItem = StaffErrorItem

                    val newStaffItems = staffItems.toMutableList()
                    // The error item is a single shared object, so membership checks keep it from
                    // being added twice.
                    if(loadingItem !in staffItems) {
                        if (staffItems.isNotEmpty()) {
                            newStaffItems.removeAll { it is StaffLoadingItem }
                            newStaffItems.add(indexToAdd, loadingItem)
                        } else {
                            colleaguesStateSubject.value?.let {

                            }
                        }
                    } else {
                        colleaguesStateSubject.value?.let {

                        }
                    }

                    LoadResult.Error(pagingResult.throwable, loadType, newStaffItems)
                } else {
                    LoadResult.Error(pagingResult.throwable, loadType, null)
                }
            }
        }
    }

    /**
     * Null until the first `ListParams` arrives.
     */
    private fun getCurrentSearchText(): String? {
        return listParamsSubject.value?.searchParams?.searchText
    }

    private fun getCurrentSearchType(): SearchType {
        // NAME is the fallback until the filter configuration sets a type.
        return listParamsSubject.value?.searchParams?.searchType ?: SearchType.NAME
    }

    /**
     * In grouped types, scans backward for the last item of the open section: its header, a staff
     * member with that `headerId`, or any section label. It returns the index just after that
     * item, or 0 if nothing matches. Example: [Ha, Hb, s1(b), s2(b), Hc] with `lastHeaderId` b
     * returns 4. It returns null when no header has been chosen. In flat types it returns the size
     * of the shown list, not of `prodList`.
     */
    private fun getNextProductIndex(prodList: List<IStaffItem>): Int? {
        return if (getCurrentSearchType() in mainListTypes) {
            if (lastHeaderId != null) {
                for (i in prodList.indices.reversed()) {
                    val currentItem = prodList[i]
                    if ((currentItem is GroupHeaderItem && currentItem.id == lastHeaderId) ||
                        (currentItem is StaffItemPresentationModel && currentItem.headerId == lastHeaderId) ||
                        (currentItem is StaffHeaderItem)
                    ) {
                        return i + 1
                    }
                }
                0
            } else {
                null
            }
        } else {
            colleaguesSubject.value?.size
        }
    }

    /**
     * Puts a header built from each staff member before it. The header is skipped only when an
     * earlier header with the same id is flagged `isExpandedByDefault`. With such headers, staff
     * x(h1), y(h1), z(h2) become [H1, x, y, H2, z]. Otherwise every staff member gets its own
     * header.
     */
    private fun getNonExpandableStaffList(staff: List<StaffItemPresentationModel>): List<IStaffItem> {
        val nonExpandableStaffList = mutableListOf<IStaffItem>()
        for (item in staff) {
            var isAdd = true
            if (nonExpandableStaffList.isNotEmpty()) {
                for (staffItem in nonExpandableStaffList) {
                    if (staffItem is GroupHeaderItem && staffItem.isExpandedByDefault && staffItem.id == item.headerId) {
                        isAdd = false
                        break
                    }
                }
            }
            if (isAdd) {
                nonExpandableStaffList.add(GroupHeaderItem.from(item))
            }
            nonExpandableStaffList.add(item)
        }
        return nonExpandableStaffList
    }

    private fun isSectionExpanded(): Boolean {
        // Both null and "" count as collapsed.
        return !lastHeaderId.isNullOrEmpty()
    }

    /**
     * By default it keeps the open header. The header id is stored before loading, so later list
     * builds and `getNextProductIndex` use the new section.
     */
    fun loadColleagues(loadType: LoadType = LoadType.APPEND, headerId: String? = lastHeaderId) {
        lastHeaderId = headerId
        loadStaffPage(loadType, headerId)
    }

    /**
     * The stream may emit several times, and each list replaces the relay value. An error becomes
     * a screen error only if no companies are held yet; later failures are only logged.
     */
    private fun loadCompanies() {
        dataCompositeDisposable.add(
            companiesInteractor
                .loadCompanies()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        if(companiesSubject.value.isNullOrEmpty()) showError(it)
                        logError(it)
                    },
                    onNext = {
                        companiesSubject.accept(it)
                    }
                )
        )
    }

    /**
     * Works like `loadCompanies`, but for divisions.
     */
    private fun loadDivisions() {
        dataCompositeDisposable.add(
            divisionsInteractor
                .loadDivisions()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        if(divisionsSubject.value.isNullOrEmpty()) showError(it)
                        logError(it)
                    },
                    onNext = {
                        divisionsSubject.accept(it)
                    }
                )
        )
    }

    /**
     * The emitted values are not used here. Errors are only logged and never change the screen
     * state.
     */
    private fun loadFavorites() {
        dataCompositeDisposable.add(
            staffsByProductInteractor
                .loadFavoriteStaffs()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = { logError(it) }
                )
        )
    }

    /**
     * Loads only the header sources whose types appear among the filters. It then publishes
     * `ListParams` with the default filter type, which reaches `loadData`. It also stores the
     * configuration and marks the first filter tab as selected. A failure here shows the screen
     * error state.
     */
    private fun loadFilters() {
        dataCompositeDisposable.add(
            StaffsByProductRepository.loadFilters()
                .subscribeOn(Schedulers.io())
                .map(EmployeeFilterConfigItem::from)
                .subscribeBy(
                    onError = {
                        showError(it)
                        logError(it)
                    },
                    onSuccess = { filterResult ->
                        val filters = filterResult.filters

                        if(filters.any {it.type == SearchType.PRODUCT}) loadProducts()
                        if(filters.any {it.type == SearchType.COMPANY}) loadCompanies()
                        if(filters.any {it.type == SearchType.DIVISION}) loadDivisions()

                        listParamsSubject.accept(ListParams(SearchParams(searchType = filterResult.defaultFilter)))

                        employeeFilterSubject.accept(filterResult)
                        searchSelectionSubject.accept(
                            filters.apply {
                                // This changes the first filter object in place, and that object
                                // is also held inside `filterResult`, which
                                // `employeeFilterSubject` carries.
                                firstOrNull()?.isSelected = true
                            }
                        )
                    }
                )
        )
    }

    /**
     * Products come from a Flow collected in `dataScope` rather than from Rx. The error handling
     * matches the other header sources: a screen error only while no products are held.
     */
    private fun loadProducts() {
        staffsByProductInteractor
            .loadProducts()
            .onEach { items ->
                productsSubject.accept(items)
            }.catch { e ->
                if(productsSubject.value.isNullOrEmpty()) showError(e)
                // The label makes the presenter the receiver of `logError` instead of the
                // FlowCollector that `catch` runs its lambda on.
                this@ColleaguesPresenter.logError(e)
            }.launchIn(dataScope)
    }

    /**
     * Sends one paging request for the current search. `headerId` goes into the product, company
     * or division id, whichever matches the search type, and the others stay null. NAME and NUMBER
     * therefore request without a header.
     */
    private fun loadStaffPage(
        loadType: LoadType,
        headerId: String?,
    ) {
        val searchString = getCurrentSearchText()
        val productId = if (getCurrentSearchType() == SearchType.PRODUCT) headerId else null
        val companyId = if(getCurrentSearchType() == SearchType.COMPANY) headerId else null
        val divisionId = if(getCurrentSearchType() == SearchType.DIVISION) headerId else null
        // The sort parameter depends on whether a text search is active in search mode.
        val sortType =
            getCurrentSearchType().getSortParam(isSearchModeEnabled && !getCurrentSearchText().isNullOrEmpty())
        // Only requests made outside search mode are saved as `lastRequest`, so `quitSearchMode`
        // can resend the grouped list's request.
        val shouldSavePagingResult = !isSearchModeEnabled

        // The first page can be larger than the pages appended after it.
        val pageSize = when (loadType) {
            LoadType.REFRESH -> pagingConfig.initialLoadSize
            else -> pagingConfig.pageSize
        }

        // Start paging from scratch on refresh or when another header is requested
        val pagingState = staffsByProductInteractor.pagingState
        if (loadType == LoadType.REFRESH ||
            (!productId.isNullOrEmpty() && pagingState.lastProductId != productId) ||
            (!companyId.isNullOrEmpty() && pagingState.lastCompanyId != companyId) ||
            (!divisionId.isNullOrEmpty() && pagingState.lastDivisionId != divisionId)
        ) {
            pagingState.loadedItemCount = 0
            if (productId != null) pagingState.lastProductId = productId
            if (companyId != null) pagingState.lastCompanyId = companyId
            if (divisionId != null) pagingState.lastDivisionId = divisionId
            pagingState.afterId = ""
            // -1 means "no page loaded yet", which skips the end-of-list check below.
            pagingState.lastLoadedItemCount = -1
        }

        val currentPagingState = staffsByProductInteractor.pagingState
        // Example: with a page size of 20, a last page of 12 items means the list is exhausted and
        // no request is sent. A value of -1 or 20 sends the next request.
        val lastPageSize = currentPagingState.lastLoadedItemCount
        // A page shorter than the page size means there is nothing more to load
        val loadStaffNetworkRequest = if (lastPageSize >= 0 && lastPageSize < pagingConfig.pageSize) {
            null
        } else {
            StaffsByProductInteractor.PagingStaffNetworkRequest(
                pageSize,
                currentPagingState.afterId,
                searchString,
                productId,
                companyId,
                divisionId,
                loadType,
                sortType
            )
        }

        // Pushing onto `requests` is what starts the load. Results come back through
        // `pagingResults` into the paging pipeline.
        if (loadStaffNetworkRequest != null) {
            if (shouldSavePagingResult) {
                staffsByProductInteractor.lastRequest = loadStaffNetworkRequest
            }
            staffsByProductInteractor.requests.accept(loadStaffNetworkRequest)
        }
    }

    /**
     * For headers not expanded by default, it keeps only headers and favourites, as copies so
     * earlier emissions stay unchanged, and opens the clicked header. If the header was already
     * open, every header collapses. A different header is then loaded with REFRESH; clicking the
     * open one again with `canInterrupt` collapses it. For headers expanded by default, it only
     * toggles the header and shows or hides its staff in place, without loading.
     */
    fun onHeaderClicked(header: GroupHeaderItem, canInterrupt: Boolean = true) {
        addAnalyticEvent(
            "header",
            name = "продукты и сервисы",
            data = mapOf("productsAndServices" to header.title)
        )
        val staffId = header.id
        // True when the clicked header was open, so page results still arriving do not refill the
        // section being closed.
        wasSectionHidden = !header.isCollapsed
        if (!header.isExpandedByDefault) {
            colleaguesSubject.accept(colleaguesSubject.value?.filter { it is GroupHeaderItem || it is FavoriteStaffItem }
                ?.map { it.deepCopy() }
                ?.toMutableList()
                ?.apply {
                    filterIsInstance<GroupHeaderItem>().forEach { groupHeader ->
                        groupHeader.isCollapsed = (groupHeader.id != staffId || (groupHeader.id == staffId && lastHeaderId == staffId))
                    }
                } ?: emptyList())

            if(lastHeaderId != staffId) {
                loadColleagues(LoadType.REFRESH, staffId)
            } else if (canInterrupt) {
                // An empty id rather than null keeps `getNextProductIndex` scanning instead of
                // returning null, while `isSectionExpanded` reports collapsed.
                lastHeaderId = ""
                staffsByProductInteractor.resetPaging(!isSearchModeEnabled)
            }
        } else {
            colleaguesSubject.accept(colleaguesSubject.value?.map { it.deepCopy() }
                ?.toMutableList()
                ?.apply {
                    filterIsInstance<GroupHeaderItem>().forEach { groupHeader ->
                        if (groupHeader.id == staffId) {
                            groupHeader.isCollapsed = !groupHeader.isCollapsed
                        }
                    }
                    filterIsInstance<StaffItemPresentationModel>().forEach { staff ->
                        if (staff.headerId == staffId) {
                            // `header` is the original object and is not touched by the toggle on
                            // the copies. Its old state therefore decides: a header that was open
                            // hides its staff, and a closed one shows them.
                            staff.isHidden = !header.isCollapsed
                        }
                    }
                } ?: emptyList())
        }
    }

    private fun openProfileDetail(userId: String) {
        // Closes the keyboard before leaving the screen.
        view?.hideKeyboard()
        router.goTo(Screens.ColleagueScreen(userId))
    }

    /**
     * Runs the action at once while a view is bound. Otherwise it queues the action for the next
     * `bind`.
     */
    private fun performSafely(callback: () -> Unit) {
        if (view != null) {
            callback()
        } else {
            viewCallback.add(callback)
        }
    }

    private fun removeFavorite(staff: StaffItemPresentationModel) {
        dataCompositeDisposable.add(
            staffsByProductInteractor.removeStaffFromFavorite(staff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        logError(error)
                        view?.showErrorMessage(AppError.ErrorFactory.fromThrowableOrDefault(error, null))
                    },
                    onSuccess = {}
                )
        )
    }

    private fun setSelectedList() {
        // Repeated ids collapse into one entry, and the last model wins.
        selectedUserList.forEach {
            selectedColleagues[it.id] = it
        }
    }

    /**
     * Builds the favourites block plus the headers, leaving out favourites in search mode. It
     * publishes them when no group header is shown yet, when the current `ListParams` passes the
     * models' `isNotEmpty` check, or when forced. It starts the paging pipeline once there are
     * headers and it is not already running.
     */
    private fun setupHeaders(
        favoritesList: List<StaffItemPresentationModel>,
        headerItems: List<GroupHeaderItem>,
        forceSetupFirst: Boolean = false
    ) {
        Log.d(TAG, "setupHeaders: ${headerItems.size}")

        val headerItemListForSetting = (if(!isSearchModeEnabled) {
            listOf(FavoriteStaffItem(favoritesList)) + headerItems
        } else {
            headerItems
        })

        val shouldSetHeaders =
            (colleaguesSubject.value ?: listOf()).none { it is GroupHeaderItem } ||
            listParamsSubject.value.isNotEmpty()

        if(forceSetupFirst || shouldSetHeaders) {
            colleaguesSubject.accept(headerItemListForSetting)
        }


        if(headerItems.isNotEmpty() && pagingDisposable.size() == 0) {
            subscribePagingColleagues()
        }
    }

    private fun setupRecyclerAnimationEnabled(pagingResult: LoadResult<IStaffItem>) {
        isRecyclerAnimationEnabledSubject.accept(pagingResult is LoadResult.Error)
    }

    /**
     * Switches the whole screen to the Error state, as opposed to the one-off messages used for
     * favourite failures.
     */
    private fun showError(throwable: Throwable) {
        val error = AppError.ErrorFactory.fromThrowableOrDefault(throwable, null)
        colleaguesStateSubject.accept(ColleaguesView.State.Error(error))
    }

    /**
     * `distinctUntilChanged` skips a list equal to the last one, which is why list changes
     * elsewhere publish new copies. On the main thread each item's selected and disabled flags are
     * set in place from the ids before the list reaches the view. The search text comes from the
     * raw, undebounced `searchSubject`.
     */
    private fun subscribeColleagues() {
        viewCompositeDisposable.add(
            colleaguesSubject
                .distinctUntilChanged()
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val selectedIds = selectedColleagues.keys
                    it.forEach { staff ->
                        staff.isSelected = staff.id in selectedIds
                        staff.isDisableSelected = staff.id in disabledIdUserList
                    }
                    it
                }
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = { items ->
                        when (getCurrentSearchType()) {
                            SearchType.NUMBER -> performSafely {

                            }
                            SearchType.NAME,
                            SearchType.DIVISION,
                            SearchType.COMPANY,
                            SearchType.PRODUCT -> performSafely {

                            }
                        }
                        val searchText = searchSubject.value?.searchText.orEmpty()
                        view?.setColleagues(items, searchText, shouldScroll)
                    }
                )
        )
    }

    private fun subscribeColleaguesPagingListener() {
        // Needs a bound view to get the listener.
        val view = view ?: return

        viewCompositeDisposable.add(
            view.getPagingListener(pagingConfig)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = { _ ->
                        val loadedStaffs = colleaguesSubject.value ?: listOf()

                        if (loadedStaffs.any { it is StaffItemPresentationModel }) {
                            // Appends only when at least one staff row is shown, so scrolling
                            // through headers alone loads nothing.
                            loadColleagues(LoadType.APPEND)
                        }
                    }
                )
        )
    }

    private fun subscribeColleaguesState() {
        viewCompositeDisposable.add(
            colleaguesStateSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = {
                        if (it == ColleaguesView.State.Empty) {
                            // The empty description names what the current search type looks for.
                            emptyDescriptionFlow.value = getCurrentSearchType().getEmptyDescription()
                        }
                        view?.updateState(it)
                    }
                )
        )
    }

    /**
     * Recomputes favourites and company headers whenever companies, params, favourites or the
     * filter configuration change. The filter lets them through only in COMPANY mode with no
     * search text. `subscribeDivisions` and `subscribeProductsAndFavorites` do the same for their
     * own types.
     */
    private fun subscribeCompanies() {
        viewCompositeDisposable.add(
            Observables.combineLatest(companiesSubject, listParamsSubject, staffsByProductInteractor.staffsRelay, employeeFilterSubject) { companies, _, favorites, _ ->
                favorites.map {
                    StaffItemPresentationModel.from(
                        it,
                        searchType = getCurrentSearchType()
                    )
                } to
                        companies.map {
                            GroupHeaderItem.from(
                                it
                            )
                        }
            }
                .filter {
                    getCurrentSearchType() == SearchType.COMPANY && getCurrentSearchText().isNullOrEmpty()
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = {
                        setupHeaders(it.first, it.second, false)
                    }
                )
        )
    }

    /**
     * Same as `subscribeCompanies`, but it passes only in DIVISION mode without search text.
     */
    private fun subscribeDivisions() {
        viewCompositeDisposable.add(
            Observables.combineLatest(divisionsSubject, listParamsSubject, staffsByProductInteractor.staffsRelay, employeeFilterSubject) { divisions, _, favorites, _ ->
                favorites.map {
                    StaffItemPresentationModel.from(
                        it,
                        searchType = getCurrentSearchType()
                    )
                } to
                        divisions.map {
                            GroupHeaderItem.from(
                                it
                            )
                        }
            }
                .filter {
                    getCurrentSearchType() == SearchType.DIVISION && getCurrentSearchText().isNullOrEmpty()
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = {
                        setupHeaders(it.first, it.second, false)
                    }
                )
        )
    }

    private fun subscribeEmptyDescriptionFlow() {
        // The StateFlow gives the current description to every new bind, and then each change
        // after that.
        emptyDescriptionFlow
            .onEach {
                view?.setEmptyDescriptionFlow(it)
            }
            .catch {
                it.printStackTrace()
            }
            .launchIn(viewScope)
    }

    private fun subscribeFiltersFlow() {
        // `onFiltersLoaded` is called on every emission, including the empty default list each new
        // subscription receives first.
        viewCompositeDisposable.add(
            searchSelectionSubject.subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = {
                    view?.apply {
                        updateSearchSelectionView(it)
                    }
                    view?.onFiltersLoaded()
                }
            )
        )
    }

    private fun subscribeIsRecyclerAnimationEnabled() {
        viewCompositeDisposable.add(
            isRecyclerAnimationEnabledSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = {
                        view?.setIsProfileRecyclerViewAnimationEnabled(it)
                    }
                )
        )
    }

    private fun subscribePagingColleagues() {
        // Combines the latest paging result, the favourites, and the most recent list from
        // whichever header source emitted last. It waits until all three have a value, and it
        // drops combinations where that header list is empty. The list is built on a computation
        // thread. Screen state and animation are then set on the main thread before the new list
        // is published.
        if (pagingDisposable.size() == 0) {
            pagingDisposable.add(
                Observables.combineLatest(
                    staffsByProductInteractor.pagingResults,
                    staffsByProductInteractor.staffsRelay,
                    Observable.merge<List<Any>>(productsSubject, divisionsSubject, companiesSubject)
                )
                    .filter { it.third.isNotEmpty() }
                    .map { (staffResult, favorites) ->
                        createPagingResult(staffResult, favorites)
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { pagingResult ->
                        updateScreenStateIfRefreshLoadType(pagingResult)
                        setupRecyclerAnimationEnabled(pagingResult)
                    }
                    .subscribeBy(
                        onError = {
                            logError(it)
                            showError(it)
                        },
                        onNext = { pagingResult ->
                            colleaguesSubject.accept(pagingResult.data ?: listOf())
                        }
                    )
            )
        }
    }

    /**
     * Same as `subscribeCompanies`, but it passes only in PRODUCT mode without search text.
     */
    private fun subscribeProductsAndFavorites() {
        viewCompositeDisposable.add(
            Observables.combineLatest(productsSubject, listParamsSubject, staffsByProductInteractor.staffsRelay, employeeFilterSubject) { products, _, favorites, _ ->
                favorites.map {
                    StaffItemPresentationModel.from(
                        it,
                        searchType = getCurrentSearchType()
                    )
                } to
                        products.map {
                            GroupHeaderItem.from(
                                it
                            )
                        }
            }
                .filter {
                    getCurrentSearchType() == SearchType.PRODUCT && getCurrentSearchText().isNullOrEmpty()
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = {
                        setupHeaders(it.first, it.second, false)
                    }
                )
        )
    }

    /**
     * Only acts in search mode. The 250 ms debounce turns quick typing into one params update, for
     * example "a", "ab", "abc" typed within 250 ms gives one update with "abc". A new
     * `SearchParams` is created, so the relay sees a new value and `loadData` runs.
     */
    private fun subscribeSearchByName() {
        dataCompositeDisposable.add(
            searchSubject
                .filter { isSearchModeEnabled }
                .debounce(250, TimeUnit.MILLISECONDS)
                .subscribeBy(
                    onError = { error ->
                        logError(error)
                    },
                    onNext = { searchParams ->
                        val params = listParamsSubject.value ?: ListParams(null)
                        listParamsSubject.accept(
                            params.copy(
                                searchParams = SearchParams(
                                    searchParams.searchText,
                                    searchParams.searchType
                                )
                            )
                        )
                    }
                )
        )
    }

    /**
     * Every `ListParams` value, including the one replayed at subscription if present, runs
     * `loadData`.
     */
    private fun subscribeSearchParams() {
        dataCompositeDisposable.add(
            listParamsSubject
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        logError(it)
                    },
                    onNext = {
                        loadData()
                    }
                )
        )
    }

    private fun unsubscribePaging() {
        // `clear()` keeps the container usable, so `subscribePagingColleagues` can add to it
        // again.
        pagingDisposable.clear()
    }

    private fun updateButton() {
        view?.updateAddButton(selectedColleagues.isNotEmpty(), selectedColleagues.size)
    }

    private fun updateScreenStateIfRefreshLoadType(pagingResult: LoadResult<IStaffItem>) {
        // Only REFRESH results change the screen state. Non-empty data gives Success, an empty
        // Page (the reset placeholder) gives Loading, and an empty Loaded gives Empty. An error
        // becomes the screen error only when no staff or group header is on screen.
        if (pagingResult.loadType == LoadType.REFRESH) {
            when (pagingResult) {
                is LoadResult.Loaded, is LoadResult.Page -> {
                    if (!pagingResult.data.isNullOrEmpty()) {
                        colleaguesStateSubject.accept(ColleaguesView.State.Success)
                    } else if (pagingResult is LoadResult.Page) {
                        colleaguesStateSubject.accept(ColleaguesView.State.Loading)
                    } else {
                        colleaguesStateSubject.accept(ColleaguesView.State.Empty)
                    }
                }

                is LoadResult.Error -> {
                    val itemList = colleaguesSubject.value ?: emptyList()
                    val staffAndHeaderItems = itemList.filter {
                        it is StaffItemPresentationModel || it is GroupHeaderItem
                    }
                    if (staffAndHeaderItems.isEmpty()) {
                        showError(pagingResult.throwable)
                    }
                }
            }
        }
    }

    /**
     * Changes the current `SearchParams` in place without emitting, so no reload happens. The text
     * falls back to empty and the type to the configured default filter.
     */
    private fun updateSearchParamsSilently(searchText: String? = null, searchType: SearchType? = null) {
        listParamsSubject.value?.searchParams?.searchText = searchText.orEmpty()
        listParamsSubject.value?.searchParams?.searchType = searchType ?: employeeFilterSubject.value?.defaultFilter
    }

    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null,
    ) {
        // Every event is tagged with the "colleagues" screen. `type` names the element, and
        // `event` defaults to a click.
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                "colleagues",
                type,
                name,
                event,
                data
            )
        )
    }

    // Lifecycle
    override fun destroyPresenter() {
        // The interactor's and the paging subscriptions are disposed here too, since the base
        // class does not hold them.
        super.destroyPresenter()
        staffsByProductInteractor.disposables.dispose()
        unsubscribePaging()
    }

    /**
     * Resets everything tied to the previous search. It clears the open header, the paging
     * pipeline and the list, resets paging, and pushes an empty REFRESH Page that the new pipeline
     * turns into the Loading state. A text search in a grouped type, or any flat type, then loads
     * its first page at once. A grouped type without text waits for `setupHeaders` to start paging
     * and for the first header to be auto-opened.
     */
    fun loadData() {
        if (isSearchModeEnabled) {
            // In search mode the selected tab follows the current search type.
            searchSelectionSubject.accept(searchSelectionSubject.value.orEmpty().map {
                it.copy(isSelected = it.type == getCurrentSearchType())
            })
        }

        lastHeaderId = null

        unsubscribePaging()

        colleaguesSubject.accept(listOf())
        staffsByProductInteractor.resetPaging(false)
        staffsByProductInteractor.pagingResults.accept(LoadResult.Page(listOf<StaffDbModel>(), LoadType.REFRESH))

        if (getCurrentSearchType() in mainListTypes && !getCurrentSearchText().isNullOrEmpty()) {
            subscribePagingColleagues()
            loadStaffPage(
                loadType = LoadType.REFRESH,
                headerId = null
            )
            return
        }

        if(getCurrentSearchType() == SearchType.NAME
            || getCurrentSearchType() == SearchType.NUMBER) {
            subscribePagingColleagues()
            loadStaffPage(
                loadType = LoadType.REFRESH,
                headerId = null
            )
        }
    }

    fun loadInitialData() {
        // Outside search mode the filters come first, and they in turn trigger `loadData`. In
        // search mode the data is reloaded directly.
        if (!isSearchModeEnabled) {
            loadFilters()
            loadFavorites()
        } else {
            loadData()
        }
    }

    fun onChecked(staff: StaffItemPresentationModel, isChecked: Boolean) {
        // Disabled rows cannot change. Checking is refused once selected plus disabled staff reach
        // the limit: with a limit of 5, 2 disabled and 3 selected, a new check is ignored.
        // Unchecking is always allowed.
        if(staff.isDisableSelected) return
        if(isChecked && (selectedColleagues.size + disabledIdUserList.size >= selectionLimit)) return

        // Updates the matching item in the current list in place, so it agrees with the selection
        // without a new emission.
        colleaguesSubject.value?.firstOrNull { it == staff }?.isSelected = isChecked
        if (isChecked) {
            selectedColleagues[staff.id] = staff
        } else {
            selectedColleagues.remove(staff.id)
        }
        view?.updateAddButton(selectedColleagues.isNotEmpty(), selectedColleagues.size)
        view?.updateSelectedStaffs(selectedColleagues.values.toList())
    }

    fun onColleagueItemClick(userId: String) {
        addAnalyticEvent(
            "cell",
            data = hashMapOf("userID" to userId)
        )
        openProfileDetail(userId)
    }

    fun onFavoriteClick(userId: String) {
        addAnalyticEvent(
            "favoriteButton",
            data = mapOf("userID" to userId)
        )
        openProfileDetail(userId)
    }

    /**
     * `isFavoriteNow` is the requested state: true pins the colleague and false unpins them.
     */
    fun onFavoritePinClick(isFavoriteNow: Boolean, staff: StaffItemPresentationModel) {
        addAnalyticEvent(
            "swipeButton",
            name = if (isFavoriteNow) "закрепить" else "открептить"
        )
        if (isFavoriteNow) {
            addFavorite(staff)
        } else {
            removeFavorite(staff)
        }
    }

    fun onHeaderClicked(position: Int) {
        // Positions that are not group headers are ignored.
        val currentHeaderItem =
            colleaguesSubject.value?.getOrNull(position) as? GroupHeaderItem ?: return
        onHeaderClicked(currentHeaderItem)
    }

    fun onLimitExceeded() {
        view?.showLimitExceededSnackbar(selectionLimit)
    }

    fun onScroll() {
        shouldScroll = false
    }

    fun onSwiped(id: String) {
        // Keeps at most one swipe layout open. When another row is swiped, the previous one is
        // closed by its index (-1 if it is no longer listed). Repeated swipes of the same row are
        // ignored.
        if (id == swipedColleagueId) return
        colleaguesSubject.value?.let { list ->
            val index = list.indexOfFirst { (it as? StaffItemPresentationModel)?.id == swipedColleagueId }
            view?.closeSwipeLayout(index)
        }
        swipedColleagueId = id
    }

    fun quitSearchMode() {
        Log.d(TAG, "quitSearchMode")

        // Leaves search mode without triggering a reload. The params go back silently, paging is
        // reset, and the first header is not auto-opened again.
        updateSearchParamsSilently()

        staffsByProductInteractor.resetPaging(false)

        wasFirstHeaderOpened = true
        isSearchModeEnabled = false
        shouldScroll = true

        // This is sent after search mode is switched off, so the filter in `subscribeSearchByName`
        // drops it. It only resets the text that `subscribeColleagues` passes to the view.
        searchSubject.accept(SearchParams("", SearchType.NAME))

        // Restore the paging state saved before entering search mode
        staffsByProductInteractor.lastPagingState?.let {
            // Puts back the copy saved in `selectLastSearchItem`, so appending continues where the
            // grouped list stopped.
            staffsByProductInteractor.pagingState = it
        }
        Log.d("StaffsByProductInteractor", "restorePagingState")

        val lastPagingState = staffsByProductInteractor.lastResult

        val isStateRestored =
            when {
                // A saved Loaded result is replayed once and then cleared. Without one, the last
                // grouped request is sent again. Only if neither exists are the headers rebuilt
                // from the relays.
                lastPagingState is LoadResult.Loaded<*> -> {
                    staffsByProductInteractor.pagingResults.accept(lastPagingState)
                    staffsByProductInteractor.lastResult = null
                    true
                }
                staffsByProductInteractor.lastRequest != null -> {
                    staffsByProductInteractor.requests.accept(staffsByProductInteractor.lastRequest!!)
                    true
                }
                else -> false
            }



        if(!isStateRestored) {
            val favoritesListReceiver = staffsByProductInteractor.staffsRelay.value ?: listOf()
            val staffListReceiver =
                favoritesListReceiver.map {
                    StaffItemPresentationModel.from(
                        it,
                        searchType = getCurrentSearchType()
                    )
                }.toMutableList()

            val headersListReceiver = when(getCurrentSearchType()) {
                SearchType.PRODUCT -> (productsSubject.value ?: listOf()).map {
                    GroupHeaderItem.from(
                        it
                    )
                }.toMutableList()
                SearchType.COMPANY -> (companiesSubject.value ?: listOf()).map {
                    GroupHeaderItem.from(
                        it
                    )
                }.toMutableList()
                SearchType.DIVISION -> (divisionsSubject.value ?: listOf()).map {
                    GroupHeaderItem.from(
                        it
                    )
                }.toMutableList()
                // The rebuild handles only grouped types; reaching it with NAME or NUMBER throws
                // IllegalStateException.
                SearchType.NAME,
                SearchType.NUMBER -> throw IllegalStateException()
            }

            setupHeaders(
                staffListReceiver,
                headersListReceiver,
                forceSetupFirst = true
            )
        }

        // Restores the screen state from before the search, for example Success instead of the
        // Loading set during search.
        savedState?.let(colleaguesStateSubject::accept)
    }

    fun selectLastSearchItem(searchText: String) {
        // Does nothing if already in search mode. Otherwise it saves the current result (only
        // while a section is open), a copy of the paging state, the open header and the screen
        // state, for `quitSearchMode` to restore.
        if (!isSearchModeEnabled) {
            wasSectionHidden = false
            Log.d(TAG, "selectLastSearchItem: $searchText")

            if (isSectionExpanded() && !isSearchModeEnabled) {
                staffsByProductInteractor.lastResult = staffsByProductInteractor.pagingResults.value
            }

            if(!isSearchModeEnabled) {
                staffsByProductInteractor
                    .pagingState
                    .run {
                        // A new `PagingState` is built so later paging in search mode does not
                        // change the saved values.
                        staffsByProductInteractor.lastPagingState =
                            PagingState(loadedItemCount, lastLoadedItemCount, afterId, lastProductId, lastCompanyId, lastDivisionId)
                    }
            }

            savedHeaderId = lastHeaderId
            savedState = colleaguesStateSubject.value

            // The search type comes from the selected filter tab, or the current type if none is
            // selected.
            val searchType = (searchSelectionSubject.value ?: listOf()).firstOrNull {
                it.isSelected
            }?.type ?: getCurrentSearchType()

            isSearchModeEnabled = true

            wasFirstHeaderOpened = false

            val params = listParamsSubject.value ?: ListParams(null)
            // Publishing new params runs `loadData` for the search.
            listParamsSubject.accept(params.copy(searchParams = SearchParams(searchText, searchType)))
        }
    }

    fun setSelectionStaffLimit(limit: Int) {
        // Counts disabled staff as well as selected ones, as checked in `onChecked`.
        this.selectionLimit = limit
    }

    fun updateSearch(searchText: String, searchType: SearchType = getCurrentSearchType()) {
        // Search mode is switched on before the text is sent, because `subscribeSearchByName`
        // drops input outside search mode. The text then passes through the 250 ms debounce.
        this.isSearchModeEnabled = true

        addAnalyticEvent(
            "filter tab",
            name = searchType.getNameString()
        )

        wasFirstHeaderOpened = false
        wasSectionHidden = false
        shouldScroll = true

        searchSubject.accept(SearchParams(searchText, searchType))
    }

    // BasePresenter impl
    override fun bind(view: ColleaguesView) {
        // Each bind subscribes the view streams again, and the relays replay their latest values
        // to the new view. `updateButton` reflects any preselected staff. Actions queued while no
        // view was bound run last, once all subscriptions exist.
        super.bind(view)

        updateButton()
        subscribeColleaguesState()
        subscribeColleagues()
        subscribeColleaguesPagingListener()

        subscribeIsRecyclerAnimationEnabled()
        subscribeCompanies()
        subscribeDivisions()
        subscribeProductsAndFavorites()
        subscribeEmptyDescriptionFlow()
        subscribeFiltersFlow()

        if (viewCallback.isNotEmpty()) {
            viewCallback.forEach { it() }
            viewCallback.clear()
        }
    }
}
