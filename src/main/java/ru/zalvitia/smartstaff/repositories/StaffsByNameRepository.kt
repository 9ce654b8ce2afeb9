/*
 * Fetches pages of staff sorted by name from the network API and returns them as RxJava streams.
 * loadStaffs wraps loadStaffPage, which calls the private fetch. The fetch passes the response
 * through handleResponse. After each successful page it stores the id of that page's last staff
 * member in lastLoadedStaffId.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Observable
import io.reactivex.Single
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.interactors.StaffsByNameInteractor

object StaffsByNameRepository {

    /**
     * Id of the last item in the most recently received page, or null after an empty page. The
     * singleton shares it with every caller, and only the success callback of the fetch sets it.
     */
    var lastLoadedStaffId: String? = null
        private set

    private fun getStaffsFromNetwork(limit: Int, afterId: String, filterByName: String, chatSelectionEnabled: Boolean): Single<List<StaffNetworkModel>> {
        // An empty afterId or filterByName is sent as null, so afterId "" asks for the first page
        // and filterByName "" applies no name filter.
        return findApi().getEmployees(
            limit = limit,
            afterId = if (afterId.isEmpty()) null else afterId,
            sortBy = "name",
            filterByName = filterByName.takeIf { it.isNotEmpty() },
            chatIdNotEquals = if (chatSelectionEnabled) "" else null
        )
            .map(::handleResponse)
            .doOnSuccess {
                lastLoadedStaffId = it.lastOrNull()?.id
            }
    }

    fun loadStaffPage(
        limit: Int,
        afterId: String,
        filterByName: String = "",
        chatSelectionEnabled: Boolean = false
    ): Single<List<StaffNetworkModel>> {

        return getStaffsFromNetwork(limit, afterId, filterByName, chatSelectionEnabled)
    }

    /** One page for the request, as a Loaded result of the request's load type (a Page is a load still pending). */
    fun loadStaffs(request: StaffsByNameInteractor.PagingStaffNetworkRequest): Observable<LoadResult<StaffNetworkModel>> =
        loadStaffPage(request.limit, request.afterId, request.filterByName)
            .map<LoadResult<StaffNetworkModel>> { LoadResult.Loaded(it, request.loadType) }
            .toObservable()
}
