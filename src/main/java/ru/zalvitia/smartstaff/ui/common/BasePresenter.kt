/*
 * Base presenter that holds its view weakly and stores itself in PresentersStorage under the
 * view's id. Subscriptions tied to the view go in viewCompositeDisposable, which unbind clears so
 * it can be reused. Long-lived ones go in dataCompositeDisposable, which destroyPresenter disposes
 * for good.
 */
package ru.zalvitia.smartstaff.ui.common

import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

abstract class BasePresenter<T : IView> : IPresenter<T> {

    val viewCompositeDisposable = CompositeDisposable()

    val dataCompositeDisposable = CompositeDisposable()

    /**
     * Weak, so getView returns null once the view has been collected.
     */
    private var view: WeakReference<T>? = null

    val fragmentAnimDuration: Long = 0L

    override fun bind(view: T) {
        this.view = WeakReference(view)
    }

    override fun destroyPresenter() {
        dataCompositeDisposable.dispose()
    }

    override fun getView(): T? {
        return view?.get()
    }

    override fun restoreState(bundle: Bundle) {
    }

    override fun saveState(bundle: Bundle) {
    }

    override fun removePresenter(viewId: String) {
        PresentersStorage.removePresenter(viewId)
    }

    override fun savePresenter(viewId: String) {
        PresentersStorage.savePresenter(viewId, this)
    }

    override fun unbind() {
        view = null

        // unsubscribe from view subscriptions
        viewCompositeDisposable.clear()
    }
}
