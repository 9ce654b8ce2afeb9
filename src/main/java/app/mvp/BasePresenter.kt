/*
 * Gives presenters a weakly held view and two lifetimes for background work: view-bound Rx
 * subscriptions with main-thread coroutines, and data subscriptions with IO coroutines. unbind
 * drops the view and clears only the view-bound work, so both the disposable and the scope stay
 * usable for the next bind. destroyPresenter disposes the data subscriptions and cancels both
 * scopes for good. savePresenter keeps the instance in PresenterRegistry, keyed by view id, so it
 * can outlive one view.
 */
package app.mvp

import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.ui.PresenterView

abstract class BasePresenter<T : PresenterView> : Presenter<T> {
    val viewCompositeDisposable = CompositeDisposable()
    val dataCompositeDisposable = CompositeDisposable()

    val mainDispatcher get() = Dispatchers.Main
    val ioDispatcher get() = Dispatchers.IO
    val defaultDispatcher get() = Dispatchers.Default

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings or the scope
     * itself.
     */
    val viewScope = CoroutineScope(mainDispatcher + SupervisorJob())
    val dataScope = CoroutineScope(ioDispatcher + SupervisorJob())

    private var viewReference: WeakReference<T>? = null

    /** The bound view, the form most presenters read; getView() gives the same. */
    val view: T?
        @JvmName("boundView") get() = viewReference?.get()

    val fragmentAnimDuration: Long = 0L

    open fun bind(view: T) {
        viewReference = WeakReference(view)
    }

    open fun unbind() {
        viewReference = null
        viewCompositeDisposable.clear()
        viewScope.coroutineContext.cancelChildren()
    }

    /**
     * Throws if bind was never called, if the view was unbound, or if the view has been garbage
     * collected.
     */
    open fun requireView(): T {
        return viewReference!!.get()!!
    }

    open fun getView(): T? {
        return viewReference?.get()
    }

    override fun saveState(bundle: Bundle) {}

    override fun restoreState(bundle: Bundle) {}

    override fun savePresenter(viewId: String) {
        PresenterRegistry.presenters[viewId] = this
    }

    override fun removePresenter(viewId: String) {
        PresenterRegistry.presenters.remove(viewId)
    }

    override fun destroyPresenter() {
        dataCompositeDisposable.dispose()

        dataScope.cancel()
        viewScope.cancel()
    }
}
