/*
 * Loads colleague data for a product screen. A product list goes into a behavior relay, and a
 * favorites list is updated optimistically when favorites are toggled. Staff results are paged
 * from the network: requests enter the requests relay, repeats are filtered while a load runs, and
 * only the newest request is followed. Each network answer becomes a LoadResult pushed to
 * pagingResults, and the shared PagingState cursor advances as pages arrive. resetPaging clears
 * that cursor and rebuilds the relay and subscription, so callers must send to the requests relay
 * read after it returns.
 */
package ru.zalvitia.smartstaff.interactors

import android.util.Log
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.StaffsByProductRepository
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import app.localdb.Product
import app.localdb.StaffDbModel

/**
 * When useCurrentUser is true, each page query passes an empty string and the cached user id as
 * its last two arguments; otherwise both are null.
 */
class StaffsByProductInteractor constructor(
    private val useCurrentUser: Boolean
) {

    var disposables = CompositeDisposable()
    var lastPagingState: PagingState? = null
    /**
     * Running cursor written from the io-scheduled pipeline and cleared by resetPaging.
     */
    var pagingState = PagingState(0)
    /**
     * Set only when a page comes back empty after at least one item was already loaded, so an
     * empty first page leaves it false.
     */
    var endReached = false
    var lastResult: LoadResult<StaffDbModel>? = null
    var lastRequest: PagingStaffNetworkRequest? = null

    private val changeBranchCancel = BehaviorRelay.create<Boolean>()
    /**
     * Replaced on each subscribePagingRequests call, so a reference kept from before a reset no
     * longer reaches the active pipeline.
     */
    var requests: PublishRelay<PagingStaffNetworkRequest> = PublishRelay.create()
    private val productsRelay = BehaviorRelay.create<List<Product>>()
    val staffsRelay = BehaviorRelay.create<List<StaffDbModel>>()

    /**
     * Starts with an empty Loaded REFRESH result, so a new subscriber gets a value before the
     * first page arrives.
     */
    val pagingResults =
        BehaviorRelay.createDefault<LoadResult<StaffDbModel>>(
            LoadResult.Loaded<StaffDbModel>(data = null, loadType = LoadType.REFRESH)
        )

    /**
     * Set true when a page query is subscribed; while it is true, a request equal to the previous
     * one is dropped.
     */
    internal var loading = false

    /**
     * The flow is cold: the products relay is fed only while a collector runs it, once per emitted
     * list.
     */
    fun loadProducts(): Flow<List<Product>> {
        return ProductsRepository.getProducts(null)
            .onEach {
                productsRelay.accept(it)
            }
    }

    fun loadFavoriteStaffs() =
        StaffsByProductRepository.getFavoriteStaffs().doOnSuccess {
            staffsRelay.accept(it)
        }

    /**
     * The favorite is shown on subscribe, before the server answers, and taken back out if the
     * call fails.
     */
    fun addStaffToFavorite(staff: StaffItemPresentationModel) =
        StaffsByProductRepository.addStaffToFavorite(staff.id)
            .doOnSubscribe {
                changeFavoriteStatusLocal(staff, true)
            }
            .doOnError {
                changeFavoriteStatusLocal(staff, false)
            }


    /**
     * Mirror of addStaffToFavorite: the entry is removed locally on subscribe and put back at the
     * front on error.
     */
    fun removeStaffFromFavorite(staff: StaffItemPresentationModel) =
        StaffsByProductRepository.removeStaffFromFavorite(staff.id)
            .doOnSubscribe {
                changeFavoriteStatusLocal(staff, false)
            }
            .doOnError {
                changeFavoriteStatusLocal(staff, true)
            }


    /**
     * With resetCache false, the last request, state and result are kept, but the cursor is still
     * cleared and the pipeline restarted.
     */
    fun resetPaging(resetCache: Boolean) {
        if (resetCache) {
            lastRequest = null
            lastPagingState = null
            lastResult = null
        }
        pagingState.loadedItemCount = 0
        pagingState.afterId = ""
        pagingState.lastProductId = null
        pagingState.lastCompanyId = null
        pagingState.lastDivisionId = null
        // -1 is never a real page size, so it shows that no page has been counted since the reset.
        pagingState.lastLoadedItemCount = -1
        // Disposing cancels any in-flight page, so its late result cannot write to the cleared
        // cursor.
        disposables.dispose()
        subscribePagingRequests()
    }


    fun subscribePagingRequests() {
        disposables = CompositeDisposable()
        requests = PublishRelay.create()
        // The comparator reports equal only while a load is running, so a repeated request is
        // dropped mid-load but passes again once idle.
        val pagingRequestsSubscription = requests
            .distinctUntilChanged { old, new ->
                if (loading) {
                    old == new
                } else {
                    false
                }
            }
            .switchMap {
                // Holds this request's last emitted size, so repeated emissions replace rather
                // than add to the count: at 20 loaded, a 10-item emission gives 30 and a following
                // 12-item one gives 30 - 10 + 12 = 32.
                var previousPageSize = 0
                val obsNet = StaffsByProductRepository.getStaffsFromNetwork(
                    it.limit,
                    it.afterId,
                    it.filterByName,
                    it.productId,
                    it.companyId,
                    it.divisionId,
                    it.sortBy,
                    if (useCurrentUser) "" else null,
                    if (useCurrentUser) ProfileRepository.getCachedUserId() else null
                ).toFlowable()
                val myObservable =
                    obsNet
                        .map {
                            val staffs = it.map { staff ->
                                StaffDbModel.from(staff)
                            }
                            // replace the previous emission's size in the running item count
                            pagingState.loadedItemCount -= previousPageSize
                            previousPageSize = it.size
                            pagingState.loadedItemCount += it.size
                            staffs
                        }
                        .doOnSubscribe {
                            loading = true
                        }.doFinally(LoadingResetAction(this))
                        .subscribeOn(Schedulers.io())
                        .map<LoadResult<StaffDbModel>> { outList ->
                            endReached = outList.isEmpty() && pagingState.loadedItemCount > 0
                            // The cursor moves only on a non-empty page, so an empty answer leaves
                            // afterId at the last real item.
                            if (outList.isNotEmpty()) {
                                pagingState.afterId = outList.last().id
                            }
                            pagingState.lastLoadedItemCount = outList.size
                            // An empty Page reads as a load still pending; an empty answer is Loaded, all there is.
                            if (outList.isEmpty()) LoadResult.Loaded(outList, it.loadType)
                            else LoadResult.Page(data = outList, loadType = it.loadType)
                        }
                        .onErrorReturn { t ->
                            LoadResult.Error<StaffDbModel>(
                                throwable = t,
                                data = null,
                                loadType = it.loadType
                            )
                        }
                // The connectivity emitter's items come first; the network result is subscribed
                // only after that source completes.
                Observable.concatArray(
                    Observable.create(ConnectivityAwarePageEmitter<StaffDbModel>(this, it)),
                    myObservable.toObservable()
                )
            }.subscribeBy(
                onNext = {
                    Log.d("StaffsByProductInteractor", "subscribePagingRequests, ${it.data?.size ?: 0 }")
                    pagingResults.accept(it)
                },
                onError = {
                    logError(it)
                }
            )

        disposables.add(pagingRequestsSubscription)
    }

    private fun changeFavoriteStatusLocal(staff: StaffItemPresentationModel, newStatus: Boolean) {
        val staffDb = StaffDbModel.from(staff)
        // Nothing happens until favorites have been loaded once.
        staffsRelay.value?.let {
            if (newStatus) {
                run {
                        val mutable = staffsRelay.value!!.toMutableList()
                        // The new favorite goes to the top and every entry is flagged favorite;
                        // toMutableList copies only the list, so the flags are set on the same
                        // objects the previous list held.
                        mutable.add(0, staffDb)
                        mutable.forEach {
                            it.isFavorite = true
                        }
                        staffsRelay.accept(mutable)
                    }
            } else {
                val mutable = staffsRelay.value!!.toMutableList()
                // Removal matches by id, so a model freshly built from the presentation item still
                // finds its entry.
                mutable.removeAll {
                    it.id == staffDb.id
                }
                mutable.forEach {
                    it.isFavorite = true
                }
                staffsRelay.accept(mutable)
            }
        }
    }


    /**
     * The request filter compares all fields, so two requests differing only in loadType count as
     * distinct.
     */
    data class PagingStaffNetworkRequest(
        val limit: Int,
        val afterId: String,
        val filterByName: String?,
        val productId: String?,
        val companyId: String?,
        val divisionId: String?,
        val loadType: LoadType,
        val sortBy: String?
    )

}
