package ru.zalvitia.smartstaff.interactors

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.repositories.StaffsByNameRepository

class StaffPagesLoaderFunction(private val receiver: StaffsByNameInteractor) :
    (StaffsByNameInteractor.PagingStaffNetworkRequest)
    -> Observable<LoadResult<StaffNetworkModel>> {

    override fun invoke(
        p1: StaffsByNameInteractor.PagingStaffNetworkRequest
    ): Observable<LoadResult<StaffNetworkModel>> {
        return Observable.concatArray(
            PagingRequestEmitter(receiver, p1),
            StaffsByNameRepository.loadStaffPage(p1.limit, p1.afterId, p1.filterByName, receiver.isFilterable)
                .toObservable()
                .doOnSubscribe(RequestStartedFunction(receiver))
                .doFinally(ClearInProgressAction(receiver))
                .subscribeOn(Schedulers.io())
                .map(PagingResultFunction(receiver, p1))
                .onErrorReturn(PagingErrorFunction(p1))
        )
    }
}
