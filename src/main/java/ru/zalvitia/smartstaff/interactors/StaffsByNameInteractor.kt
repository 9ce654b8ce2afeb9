/*
 * Drives name-filtered staff paging. requestPage turns a load type and a config into a
 * PagingStaffNetworkRequest and pushes it into a relay, and observeStaffPages turns those requests
 * into repository loads. The relay, the current filter and the in-flight flag are shared state. A
 * REFRESH fixes the filter that later APPEND requests reuse, and a request that arrives while a
 * load is in flight is dropped.
 */
package ru.zalvitia.smartstaff.interactors

import com.jakewharton.rxrelay2.PublishRelay
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.repositories.StaffsByNameRepository

class StaffsByNameInteractor(val isFilterable: Boolean = true) {

    /**
     * PublishRelay only delivers to current subscribers, so requests made before observeStaffPages
     * is subscribed are lost.
     */
    private val requestRelay = PublishRelay.create<PagingStaffNetworkRequest>()
    /**
     * Set only by REFRESH, so an APPEND ignores its filterByName argument and reuses the last
     * refreshed filter.
     */
    private var currentFilterByName: String = ""

    /*
        Выставляется на время загрузки страницы.
     */
    var isRequestInFlight: Boolean = false

    /*
        Последняя загруженная страница оказалась пустой.
    */
    var isEndReached: Boolean = false

    /**
     * For example, REFRESH with initialLoadSize 30 sends limit 30 and an empty afterId. A later
     * APPEND with pageSize 20 sends limit 20 after the repository's last loaded id, or an empty
     * afterId if there is none.
     */
    fun requestPage(
        pagingConfig: PagingConfig,
        loadType: LoadType,
        filterByName: String
    ) {
        val afterId: String
        val limit: Int
        when (loadType) {
            LoadType.REFRESH -> {
                afterId = ""
                limit = pagingConfig.initialLoadSize
                currentFilterByName = filterByName
            }

            LoadType.APPEND -> {
                afterId = StaffsByNameRepository.lastLoadedStaffId ?: ""
                limit = pagingConfig.pageSize
            }
        }

        requestRelay.accept(
            PagingStaffNetworkRequest(
                limit = limit,
                afterId = afterId,
                filterByName = currentFilterByName,
                loadType = loadType,
                isFiltered = currentFilterByName.isNotBlank()
            )
        )
    }

    /**
     * isRequestInFlight is set before each load starts, so the filter drops new requests until it
     * is cleared. distinctUntilChanged then drops consecutive equal results.
     */
    fun observeStaffPages() = requestRelay.hide()
        .filter { !isRequestInFlight }
        .switchMap { pagingRequest ->
            isRequestInFlight = true
            StaffsByNameRepository.loadStaffs(pagingRequest)
                .onErrorResumeNext(PagingRequestEmitter(this, pagingRequest))
                .doFinally(ClearInProgressAction(this))
        }
        .distinctUntilChanged()

    /**
     * As a data class, equality compares all five fields, and isFiltered is true for any non-blank
     * filter.
     */
    data class PagingStaffNetworkRequest(
        val limit: Int,
        val afterId: String,
        val filterByName: String,
        val loadType: LoadType,
        val isFiltered: Boolean
    )

}
