/*
 * Presenter contract for binding a view, saving state, storing itself under a view id, and
 * teardown.
 */
package ru.zalvitia.smartstaff.ui.common

import android.os.Bundle

interface IPresenter<T : IView> {

    fun bind(view: T)

    fun unbind()

    fun saveState(bundle: Bundle)

    fun restoreState(bundle: Bundle)

    fun savePresenter(viewId: String)

    fun removePresenter(viewId: String)

    fun destroyPresenter()

    fun getView(): T?
}
