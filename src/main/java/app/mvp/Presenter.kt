/*
 * Declares the presenter lifecycle calls: saving and restoring Bundle state, registration by view
 * id, and teardown.
 */
package app.mvp

import android.os.Bundle
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface Presenter<T : PresenterView> {
    fun saveState(bundle: Bundle)
    fun restoreState(bundle: Bundle)

    fun savePresenter(viewId: String)
    fun removePresenter(viewId: String)
    fun destroyPresenter()
}
