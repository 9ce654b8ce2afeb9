/*
 * Builds the Observable for one paging request. An optional empty placeholder page comes first,
 * then the repository load. The interactor's in-flight flag is set when the load is subscribed.
 * Each result is mapped to LoadResult.Page and each failure to LoadResult.Error.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.repositories.StaffsByNameRepository

class StaffPagesLoaderFunction(private val receiver: StaffsByNameInteractor) :
    (StaffsByNameInteractor.PagingStaffNetworkRequest)
    -> Observable<LoadResult<StaffNetworkModel>> {

    /**
     * concatArray subscribes to the repository load only after the placeholder completes, so the
     * placeholder always comes first. subscribeOn(io) moves the network call off the caller's
     * thread. isEndReached is read when invoke runs, before this page's result updates it.
     */
    override fun invoke(
        p1: StaffsByNameInteractor.PagingStaffNetworkRequest
    ): Observable<LoadResult<StaffNetworkModel>> {
        // While more pages remain, an empty Page (a load pending) goes out before the page itself.
        return Observable.concatArray(
            if (receiver.isEndReached) Observable.empty() else Observable.just(LoadResult.Page(emptyList(), p1.loadType)),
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
