/*
 * Process-wide map from view id to presenter; a lookup returns null for an unknown id.
 */
package ru.zalvitia.smartstaff.core.ui

import app.mvp.Presenter

object PresenterRegistry {
    val presenters: HashMap<String, Presenter<*>> = hashMapOf()

    fun getPresenter(viewId: String) = presenters[viewId]
}
