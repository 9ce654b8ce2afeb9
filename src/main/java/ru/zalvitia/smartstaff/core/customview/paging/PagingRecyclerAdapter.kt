/*
 * A ListAdapter that receives new lists through dispatchUpdates and pushes them through a relay
 * observed on the main thread. Each list is submitted together with the last visible position
 * captured at that moment. The relay subscription is created in onAttachedToRecyclerView and
 * cleared on detach. Lists dispatched while no RecyclerView is attached are dropped, because a
 * PublishRelay without subscribers drops them. scrollToEndIfLastPositionReached compares the old
 * and new lists and smooth-scrolls to the end when a loading row has given way to a footer.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import com.jakewharton.rxrelay2.PublishRelay

import ru.zalvitia.smartstaff.core.utils.logError

abstract class PagingRecyclerAdapter<VH : RecyclerView.ViewHolder, T>(
    private val headerItemsCount: Int = 0,
    private val diffUtil: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffUtil) {

    private var layoutManager: LinearLayoutManager? = null

    private var parentRecyclerView: RecyclerView? = null

    private var compositeDisposable = CompositeDisposable()

    var items: List<T> = emptyList()
        internal set

    private var newItemsSubject: PublishRelay<List<T>> =
        PublishRelay.create<List<T>>()

    private var commitCallback: (() -> Unit)? = null

    /**
     * Each attach disposes the old subscription and replaces the relay, so a single fresh
     * subscription receives the dispatched lists.
     */
    private fun subscribeCalculateDiffResult() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
        newItemsSubject = PublishRelay.create()

        // The last visible position is read on the main thread just before submitList.
        // ItemsCommitRunnable receives it as the commit callback, which ListAdapter runs once the
        // new list is applied.
        val disposable = newItemsSubject
            .hide()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(this, it) },
                onNext = { newItems ->
                    val list = newItems ?: emptyList()
                    val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()

                    submitList(
                        list,
                        ItemsCommitRunnable(this, list, lastVisibleItemPosition)
                    )
                }
            )

        compositeDisposable.add(disposable)
    }

    fun dispatchUpdates(newItems: List<T>, commitCallback: (() -> Unit)? = null) {
        newItemsSubject.accept(newItems)
        this.commitCallback = commitCallback
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        parentRecyclerView = recyclerView

        subscribeCalculateDiffResult()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        compositeDisposable.clear()
    }

    internal fun scrollToEndIfLastPositionReached(
        originalList: List<T>,
        newList: List<T>,
        lastVisiblePosition: Int?
    ) {
        // A null or out-of-range position yields null, which never matches LoadingItem.
        val currentLastItem = originalList.getOrNull(lastVisiblePosition ?: -1)

        val newLastItem = newList.lastOrNull()

        // Example: headerItemsCount is 1, the original list is [header, A, Loading], position 2 is
        // visible, and the new list ends in a footer. Two items are neither loading nor footer,
        // and 2 > 1, so the view scrolls to the new last index.
        val isItemsBecomeManyVia =
            (currentLastItem is LoadingItem && newLastItem is FooterItem) &&
                originalList.filter { it !is LoadingItem && it !is FooterItem }.size >
                headerItemsCount

        if (isItemsBecomeManyVia) {
            parentRecyclerView?.smoothScrollToPosition(newList.size - 1)
        }
    }

    internal fun getCommitCallback(): (() -> Unit)? {
        return commitCallback
    }
}
