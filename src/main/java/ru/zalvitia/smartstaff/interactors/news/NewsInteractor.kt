/*
 * Turns paging requests pushed into pagingRequests into load results on pagingResults. Each
 * request loads a first or next news page from the repository on the io scheduler. Requests sent
 * before subscribePagingRequests runs are lost, because PublishRelay keeps none. requestInFlight,
 * loadedCount and endReached carry state from one response over to the next request.
 */
package ru.zalvitia.smartstaff.interactors.news

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import news2.ArticleEntity
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.NewsRepository
import ru.zalvitia.smartstaff.ui.profile.models.NewsSearchParams

class NewsInteractor() {
    val disposables = CompositeDisposable()
    val pagingRequests =
        PublishRelay.create<PagingNewsNetworkRequest>()
    /**
     * Replays the latest result to each new subscriber.
     */
    val pagingResults =
        BehaviorRelay.create<LoadResult<ArticleEntity>>()


    var requestInFlight: Boolean = false

    var loadedCount = 0
    var endReached = false

    /**
     * A request equal to the previous one is dropped only while a load is still running. switchMap
     * then disposes the running load whenever a new request gets through.
     */
    fun subscribePagingRequests() {
        disposables.add(
            pagingRequests
                .hide()
                .distinctUntilChanged { oldValue: PagingNewsNetworkRequest, newValue: PagingNewsNetworkRequest -> requestInFlight && oldValue == newValue }
                .switchMap { request ->
                    val response = if (request.loadType == LoadType.REFRESH) {
                        loadedCount = 0
                        NewsRepository.loadFirstNewsPage(
                            request.limit,
                            request.afterId,
                            request.params
                        )
                    } else {
                        NewsRepository.loadNextNewsPage(
                            request.limit,
                            request.afterId,
                            request.params
                        )
                    }

                    var loadedSize = 0

                    response
                        .doOnNext {
                            // Subtracts the previous emission's size before adding this one. If
                            // the response emits twice, say 10 items then 12, loadedCount grows by
                            // 12, not 22.
                            loadedCount -= loadedSize
                            loadedSize = it.size
                            loadedCount += it.size
                        }
                        .doOnSubscribe { requestInFlight = true }
                        .doFinally { requestInFlight = false }
                        .subscribeOn(Schedulers.io())
                        .map<LoadResult<ArticleEntity>> {
                            // An empty page marks the end only after something has been loaded. An
                            // empty first refresh resets loadedCount to 0 and so leaves endReached
                            // false.
                            endReached = it.isEmpty() && loadedCount > 0

                            LoadResult.Page(it, request.loadType)
                        }
                        .onErrorReturn { e -> LoadResult.Error(e, request.loadType, null) }
                        // emitted before the page itself unless the end of the list was reached
                        .startWith(Publisher<LoadResult<ArticleEntity>> { subscriber ->
                            if (!endReached) {
                                // This check runs at subscription, so it sees endReached as the
                                // previous response left it.
                                subscriber.onNext(LoadResult.Loaded(null, request.loadType))
                            }
                            subscriber.onComplete()
                        })
                        .toObservable()
                }
                .subscribe(
                    { response ->
                        pagingResults.accept(response)
                    },
                    { logError(it) }
                )
        )
    }

    /**
     * Equality of these four fields decides whether a request counts as a repeat in the
     * distinctUntilChanged check.
     */
    data class PagingNewsNetworkRequest(
        val limit: Int,
        val afterId: String,
        val loadType: LoadType,
        val params: NewsSearchParams
    )
}
