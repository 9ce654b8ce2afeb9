/*
 * Maps a loaded staff page to LoadResult.Page and, as a side effect, records on the interactor
 * whether paging has finished.
 */
package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel

internal class PagingResultFunction(
    private val receiver: StaffsByNameInteractor,
    private val request: StaffsByNameInteractor.PagingStaffNetworkRequest
) : (List<StaffNetworkModel>) -> LoadResult<StaffNetworkModel> {
    override fun invoke(p: List<StaffNetworkModel>): LoadResult<StaffNetworkModel> {
        val isEndReached = p.isEmpty() // если вернулась пустая страница, то всё
        // An empty page marks the end, and a non-empty one sets the flag back to false, for
        // example after a refresh.
        receiver.isEndReached = isEndReached
        return LoadResult.Page(
            p,
            request.loadType
        )
    }
}
