/*
 * A process-wide map from a view id string to its presenter; saving under an existing id replaces
 * the old presenter, and lookups or removals of unknown ids return null.
 */
package ru.zalvitia.smartstaff.ui.common

object PresentersStorage {
    private val presenters = HashMap<String, IPresenter<*>>()

    fun getPresenter(viewId: String): IPresenter<*>? {
        return presenters[viewId]
    }

    fun removePresenter(viewId: String): IPresenter<*>? {
        return presenters.remove(viewId)
    }

    fun savePresenter(viewId: String, presenter: IPresenter<*>) {
        presenters[viewId] = presenter
    }
}
