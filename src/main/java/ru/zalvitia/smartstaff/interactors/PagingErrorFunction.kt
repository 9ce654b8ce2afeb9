/*
 * Turns a staff-page load failure into a LoadResult.Error that carries the throwable and the
 * request's load type, so the failure arrives as a value.
 */
package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel

internal class PagingErrorFunction(
    private val request: StaffsByNameInteractor.PagingStaffNetworkRequest
) : (Throwable) -> LoadResult<StaffNetworkModel> {
    override fun invoke(p: Throwable): LoadResult<StaffNetworkModel> {
        return LoadResult.Error(
            p,
            request.loadType,
            null
        )
    }
}
