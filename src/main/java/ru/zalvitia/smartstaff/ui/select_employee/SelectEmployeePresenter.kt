/*
 * Drives an employee picker with a paged, searchable list that supports single or group selection.
 * Paging results from the interactor pass through observeStaffPages, which converts them to list
 * items, updates the screen state for refresh results and rebuilds the list held in staffsSubject.
 * The view then receives that list and the other relays through subscriptions made in bind.
 * Selection is kept in two places: an index into the current list in
 * indexOfCurrentSelectedStaffSubject, and colleague ids in selectedIds, which subscribeStaffs
 * writes back onto items on every emission. The data subscription starts in init and goes into
 * dataCompositeDisposable, while the view subscriptions go into viewCompositeDisposable.
 */
package ru.zalvitia.smartstaff.ui.select_employee

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.rx2.asFlowable

import app.mvp.BasePresenter
import app.navigation.RouterHolder

import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.customview.paging.FooterItem
import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.presenter.additional.IQueryConsumerPresenter
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.interactors.StaffsByNameInteractor
import ru.zalvitia.smartstaff.ui.select_employee.models.IStaffItem
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffErrorItem
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffItem
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffLoadingItem

class SelectEmployeePresenter(
    private val resultKey: String,
    private val chatSelectionEnabled: Boolean,
    private val groupSelectionEnabled: Boolean,
    private val isInstant: Boolean,
) : BasePresenter<SelectEmployeeView>(),
    IQueryConsumerPresenter by IQueryConsumerPresenter.StateQueryConsumerDelegate() {

    /**
     * One interactor per presenter, built with the chat-selection flag. Its page stream is
     * subscribed once in init, and every requestPage call, whether from paging, reloads or search,
     * feeds that same stream.
     */
    private val staffsByNameInteractor = StaffsByNameInteractor(chatSelectionEnabled)

    private val selectEmployeeStateSubject = BehaviorRelay.create<SelectEmployeeView.State>()
    private val staffsSubject = BehaviorRelay.create<List<IStaffItem>>()
    private val isRecyclerAnimationEnabledSubject = BehaviorRelay.createDefault(false)
    /**
     * -1 means no selected row. Any value of 0 or more is an index into staffsSubject's list, and
     * isShownSelectButtonObservable reads it as a selection.
     */
    private var indexOfCurrentSelectedStaffSubject = BehaviorRelay.createDefault(-1)
    /**
     * Holds colleague ids as produced by getColleagueId. Group mode toggles entries in and out of
     * it. Single mode replaces its single entry on each new pick.
     */
    private val selectedIds = mutableListOf<String>()

    /**
     * Chat id when chat selection is on, otherwise staff id. Every read and write of selectedIds
     * goes through here, so both sides of a comparison always use the same kind of id.
     */
    private fun getColleagueId(staff: StaffItem): String {
        return if (chatSelectionEnabled) staff.chatId else staff.id
    }

    private val router = RouterHolder.router

    private val pagingConfig by lazy {
        PagingConfig(20, 50, 100)
    }

    init {
        observeStaffPages()
    }

    @JvmName("pagingConfigValue")
    private fun getPagingConfig() = pagingConfig

    private fun getQueryFlow() = provideQueryFlow()

    /**
     * getOrNull returns null for an index of -1 or one past the list end, so with nothing selected
     * the result is null. It is also null when the row at that index is not a StaffItem.
     */
    private fun getSelectedStaffId(): String? {
        val selectedStaffIndex = indexOfCurrentSelectedStaffSubject.value ?: return null
        val selectedStaff = staffsSubject.value.orEmpty().getOrNull(selectedStaffIndex)
        return (selectedStaff as? StaffItem)?.let { getColleagueId(it) }
    }

    /**
     * The button stays hidden in instant mode because a tap there already sends the result through
     * onColleagueSelected.
     */
    private fun isShownSelectButtonObservable(): Observable<Boolean> =
        indexOfCurrentSelectedStaffSubject
            .hide()
            .map { it >= 0 && !isInstant }

    /**
     * Serves paging and the public reload methods with an empty query. Search refreshes instead
     * pass the typed text from subscribeSearchViewTextChangedFlowable.
     */
    private fun loadStaffs(config: PagingConfig, loadType: LoadType) {
        staffsByNameInteractor.requestPage(config, loadType, "")
    }

    /**
     * Null Loaded data becomes an empty list. A Page result carries no items and only acts as a
     * marker, which onNext below turns into a loading row.
     */
    private fun mapToIStaffItemsPagingResult(pagingResult: LoadResult<StaffNetworkModel>): LoadResult<IStaffItem> {
        val loadType = pagingResult.loadType

        return when (pagingResult) {
            is LoadResult.Loaded -> LoadResult.Loaded(StaffItem.from(pagingResult.data.orEmpty()), loadType)
            is LoadResult.Error -> LoadResult.Error(pagingResult.throwable, loadType, null)
            is LoadResult.Page -> LoadResult.Page(emptyList(), loadType)
        }
    }

    private fun observeStaffPages() {
        // Animation is enabled only for error results, and that is decided before mapping.
        // updateScreenStateIfRefreshLoadType runs on the main thread before onNext, so it sees the
        // list as it was before this result is merged. Each emission first strips trailing
        // LoadingItem and FooterItem rows, so only one status row is ever appended.
        staffsByNameInteractor.observeStaffPages()
            .doOnNext { pagingResult ->
                isRecyclerAnimationEnabledSubject.accept(pagingResult is LoadResult.Error)
            }
            .map(::mapToIStaffItemsPagingResult)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::updateScreenStateIfRefreshLoadType)
            .subscribeBy(
                onError = {
                    logError(it)
                },
                onNext = { pagingResult ->
                    val staffItems =
                        staffsSubject.value.orEmpty().toMutableList()
                    staffItems.removeAll { it is LoadingItem || it is FooterItem }

                    when (pagingResult) {
                        is LoadResult.Loaded -> {
                            // REFRESH replaces the list, while APPEND keeps it. For example, with
                            // 40 items plus a loading row, an APPEND of 20 first drops the row and
                            // ends with 60 items.
                            if (pagingResult.loadType == LoadType.REFRESH) {
                                staffItems.clear()
                            }
                            staffItems.addAll(pagingResult.data.orEmpty())
                        }
                        is LoadResult.Error -> staffItems.add(StaffErrorItem)
                        is LoadResult.Page -> staffItems.add(StaffLoadingItem)
                    }
                    staffsSubject.accept(staffItems)
                },
            )
            .also { dataCompositeDisposable.add(it) }
    }

    private fun resetSelectedStaffItem() {
        indexOfCurrentSelectedStaffSubject.accept(-1)
    }

    private fun selectGroupStaffAndApplyChanges(
        subject: BehaviorRelay<List<IStaffItem>>,
        newSelectedStaff: StaffItem,
    ) {
        val staffItems = subject.value.orEmpty().toMutableList()
        // indexOf relies on item equality and gives -1 if the tapped item is not in the list.
        val indexOfNewSelectedStaffItem = staffItems.indexOf(newSelectedStaff)
        val newStaffColleagueId = getColleagueId(newSelectedStaff)
        // Tapping toggles membership: the first tap adds the id and a second tap removes it.
        if (selectedIds.contains(newStaffColleagueId)) {
            selectedIds.remove(newStaffColleagueId)
        } else {
            selectedIds.add(newStaffColleagueId)
        }

        // Every StaffItem's isSelected is brought in line with selectedIds. Changed rows are
        // replaced with copies rather than mutated, so the emitted list holds new objects for
        // them.
        staffItems
            .listIterator().apply {
                while (hasNext()) {
                    with(next() as? StaffItem ?: continue) {
                        when {
                            isSelected.not()
                                    && selectedIds.contains(
                                getColleagueId(this)
                            ) -> {
                                set(copy(isSelected = true))
                            }
                            isSelected
                                    && selectedIds.contains(
                                getColleagueId(this)
                            ).not() -> set(copy(isSelected = false))
                        }
                    }
                }
            }

        // The index is stored in group mode too, which makes the select button appear after any
        // tap, including one that deselects.
        indexOfCurrentSelectedStaffSubject.accept(indexOfNewSelectedStaffItem)
        subject.accept(staffItems)
    }

    private fun selectStaffAndApplyChanges(
        subject: BehaviorRelay<List<IStaffItem>>,
        newSelectedStaff: StaffItem,
    ) {
        val staffItems = subject.value.orEmpty().toMutableList()
        val indexOfNewSelectedStaffItem = staffItems.indexOf(newSelectedStaff)
        // The relay starts at -1, so this early return is only a null guard.
        val indexOfCurrentSelectedStaffItem = indexOfCurrentSelectedStaffSubject.value ?: return
        // Tapping the row that is already selected changes nothing.
        if (indexOfNewSelectedStaffItem == indexOfCurrentSelectedStaffItem) return

        staffItems[indexOfNewSelectedStaffItem] = newSelectedStaff.copy(isSelected = true)
        // The previous row is cleared only if one existed and it is still a StaffItem at that
        // index.
        if (indexOfCurrentSelectedStaffItem >= 0) {
            val currentSelectedStaff = (staffItems[indexOfCurrentSelectedStaffItem] as? StaffItem) ?: return
            staffItems[indexOfCurrentSelectedStaffItem] =
                currentSelectedStaff.copy(isSelected = false)
        }
        indexOfCurrentSelectedStaffSubject.accept(indexOfNewSelectedStaffItem)
        // Removing the head and then adding keeps exactly one id in single mode.
        if (selectedIds.isNotEmpty()) {
            selectedIds.removeAt(0)
        }
        selectedIds.add(getColleagueId(newSelectedStaff))
        subject.accept(staffItems)
    }

    private fun subscribeIsRecyclerAnimationEnabled() {
        isRecyclerAnimationEnabledSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { view?.setIsProfileRecyclerViewAnimationEnabled(it) }
            )
            .also { viewCompositeDisposable.add(it) }
    }

    /**
     * distinctUntilChanged stops repeated view calls while the visibility flag does not change.
     */
    private fun subscribeIsShownSelectButton() {
        isShownSelectButtonObservable()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { isShown ->
                    view?.setIsShownSelectButton(isShown)
                }
            )
            .also { viewCompositeDisposable.add(it) }
    }

    /**
     * Runs only when a view is attached. The debounce waits 300 ms of quiet: typing "a", "an",
     * "ann" quickly sends only "ann". Retyping the same text after a pause sends nothing. Each
     * query that gets through starts a REFRESH page request for that text.
     */
    private fun subscribeSearchViewTextChangedFlowable() {
        view ?: return

        getQueryFlow()
            .asFlowable()
            .subscribeOn(Schedulers.io())
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeBy(
                onNext = { query ->
                    staffsByNameInteractor.requestPage(
                        getPagingConfig(),
                        LoadType.REFRESH,
                        query,
                    )
                },
                onError = { logError(it) }
            )
            .also { viewCompositeDisposable.add(it) }
    }

    private fun subscribeSelectEmployeeState() {
        selectEmployeeStateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { state ->
                    view?.updateState(state)
                },
            )
            .also { viewCompositeDisposable.add(it) }
    }

    /**
     * The map sets isSelected in place on the existing items and then forwards the original list;
     * the mapped copy is not used. This reapplies the ids in selectedIds to freshly loaded items,
     * for example after a search refresh in group mode.
     */
    private fun subscribeStaffs() {
        staffsSubject
            .hide()
            .map { staffItemList ->
                staffItemList.map {
                    (it as? StaffItem)?.apply {
                        isSelected = selectedIds.contains(getColleagueId(this))
                    }
                }
                staffItemList
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { staffs ->
                    view?.updateStaffs(staffs)
                }
            )
            .also { viewCompositeDisposable.add(it) }
    }

    /**
     * Each load type the view's paging listener emits becomes a page request with the shared
     * config.
     */
    private fun subscribeStaffsPagingListener() {
        view?.getPagingListener(getPagingConfig())
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.subscribeBy(
                onNext = { loadType -> loadStaffs(getPagingConfig(), loadType) },
                onError = { logError(it) },
            )
            ?.also { viewCompositeDisposable.add(it) }
    }

    /**
     * Only REFRESH results change the screen state; APPEND results only change the list.
     */
    private fun updateScreenStateIfRefreshLoadType(pagingResult: LoadResult<IStaffItem>) {
        if (pagingResult.loadType == LoadType.REFRESH) {
            val staffItems = staffsSubject.value.orEmpty().toMutableList()
            // Status rows are stripped so that the emptiness check below counts real rows only.
            staffItems.removeAll { it is LoadingItem || it is FooterItem }

            when (pagingResult) {
                is LoadResult.Loaded -> {
                    // A non-empty refresh means the list is replaced. In single mode the stored
                    // index would then point into the old list, so it is reset to -1.
                    if (!pagingResult.data.isNullOrEmpty()) {
                        if (!groupSelectionEnabled) {
                            resetSelectedStaffItem()
                        }
                        selectEmployeeStateSubject.accept(SelectEmployeeView.State.Success)
                    } else {
                        selectEmployeeStateSubject.accept(SelectEmployeeView.State.Empty)
                    }
                }
                is LoadResult.Page -> selectEmployeeStateSubject.accept(SelectEmployeeView.State.Loading)
                is LoadResult.Error -> {
                    // A full-screen error is shown only when nothing is on screen. Otherwise
                    // onNext appends an error row to the existing items.
                    if (staffItems.isEmpty()) {
                        selectEmployeeStateSubject.accept(
                            SelectEmployeeView.State.Error(
                                AppError.ErrorFactory.fromThrowableOrDefault(
                                    pagingResult.throwable,
                                    null
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * These subscriptions go into viewCompositeDisposable. The page subscription from init lives
     * separately and keeps collecting results while no view is bound.
     */
    override fun bind(view: SelectEmployeeView) {
        super.bind(view)

        subscribeSelectEmployeeState()
        subscribeStaffs()
        subscribeStaffsPagingListener()
        subscribeSearchViewTextChangedFlowable()
        subscribeIsRecyclerAnimationEnabled()
        subscribeIsShownSelectButton()
    }

    /**
     * Public API
     */

    fun loadAppendEmployees() {
        loadStaffs(getPagingConfig(), LoadType.APPEND)
    }

    fun loadRefreshEmployees() {
        loadStaffs(getPagingConfig(), LoadType.REFRESH)
    }

    /**
     * In instant mode the result is sent straight after the selection state is updated.
     */
    fun onColleagueSelected(staffItem: StaffItem) {
        if (groupSelectionEnabled)
            selectGroupStaffAndApplyChanges(staffsSubject, staffItem)
        else
            selectStaffAndApplyChanges(staffsSubject, staffItem)
        if (isInstant) {
            onSelectButtonClicked()
        }
    }

    fun onSelectButtonClicked() {
        // Group mode sends every collected id and stays on this screen.
        if (groupSelectionEnabled) {
            router.sendResult(
                resultKey,
                selectedIds
            )
            return
        }
        // If nothing is selected, the elvis return skips sending entirely.
        router.sendResult(
            resultKey,
            listOf(getSelectedStaffId() ?: return)
        )
        // With chat selection on, the screen stays open after sending. Otherwise it closes.
        if (chatSelectionEnabled) return
        router.exit()
    }
}
