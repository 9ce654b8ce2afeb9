/*
 * ObservableSource for a StaffsByNameInteractor paging request: while the owner's isEndReached is
 * false it emits one Error result carrying a bare Exception and the request's load type, then
 * completes in either case.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.ObservableSource
import io.reactivex.Observer
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

internal class PagingRequestEmitter<T : Any>(
    private val owner: StaffsByNameInteractor,
    private val pagingRequest: StaffsByNameInteractor.PagingStaffNetworkRequest
) : ObservableSource<LoadResult<T>> {
    override fun subscribe(observer: Observer<in LoadResult<T>>) {
        if (!owner.isEndReached) {
            observer.onNext(LoadResult.Error<T>(Exception(), pagingRequest.loadType, null))
        }
        observer.onComplete()
    }
}
